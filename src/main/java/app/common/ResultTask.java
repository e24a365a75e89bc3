package app.common;

import app.home.ConfigFlags;
import app.ui.ViewUtils;

/** A step run later for its owner, chosen by its mode. */
public final class ResultTask implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object arg;

    public ResultTask(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2: {
                // The VOD page has loaded: focus goes to it.
                ConfigFlags flags = (ConfigFlags) owner;
                ViewUtils.requestFocus(ConfigFlags.compactMode ? flags.compactFocusView : flags.defaultFocusView);
                break;
            }
            default:
                break;
        }
    }
}
