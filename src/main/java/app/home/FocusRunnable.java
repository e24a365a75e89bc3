package app.home;

import app.ui.ViewUtils;

/**
 * Moves the channel list after it has been laid out. 0: scrolls to the playing channel; 1 and 2: focus goes
 * back to the channel last focused; 3: focus goes to the playing channel (the first when it is not listed).
 */
public final class FocusRunnable implements Runnable {
    public final LiveChannelFragment fragment;
    public final int mode;

    public FocusRunnable(LiveChannelFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                fragment.channelList.setSelectedPosition(Math.max(0, fragment.channelAdapter.findSelectedIndex()));
                break;
            case 1:
            case 2:
                ViewUtils.requestFocus(fragment.channelAdapter.currentView);
                break;
            default:
                ViewUtils.selectPosition(fragment.channelList, fragment.channelAdapter,
                        Math.max(0, fragment.channelAdapter.findSelectedIndex()));
                break;
        }
    }
}
