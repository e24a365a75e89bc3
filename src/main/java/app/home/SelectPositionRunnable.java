package app.home;

import java.util.List;

import app.ui.ViewUtils;

/** A step run later, chosen by mode. 6: after a favourite went, focus goes to the channel now at its place. */
public final class SelectPositionRunnable implements Runnable {
    public final Object owner;
    public final int position;
    public final List list;
    public final int mode;

    public SelectPositionRunnable(Object owner, int position, List list, int mode) {
        this.owner = owner;
        this.position = position;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 6) {
            LiveChannelFragment fragment = (LiveChannelFragment) owner;
            ViewUtils.selectPosition(fragment.channelList, fragment.channelAdapter, Math.min(position, list.size() - 1));
        }
    }
}
