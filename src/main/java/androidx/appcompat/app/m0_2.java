package androidx.appcompat.app;

import app.live.setting.LiveSettingsController;
import app.live.setting.SettingPersister;

/** Tasks by mode: 16 keeps the chosen subtitle position off the main thread. */
public final class m0_2 implements Runnable {
    private final Object owner;
    private final int mode;
    private final Object arg;

    public m0_2(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 16:
                new Thread(new SettingPersister((LiveSettingsController) owner, (String) arg)).start();
                break;
            default:
                break;
        }
    }
}
