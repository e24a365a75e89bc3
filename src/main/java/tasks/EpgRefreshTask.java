package tasks;

import app.home.PageChangeListener;

/** A delayed step, chosen by its mode. */
public final class EpgRefreshTask implements Runnable {
    public final Object owner;
    public final int mode;
    public final String tag;

    public EpgRefreshTask(Object owner, int mode, String tag) {
        this.owner = owner;
        this.mode = mode;
        this.tag = tag;
    }

    @Override
    public void run() {
        switch (mode) {
            case 21:
                // The season page to restore was not there yet: try once more.
                ((PageChangeListener) owner).fragment.restorePage(tag);
                break;
            default:
                break;
        }
    }
}
