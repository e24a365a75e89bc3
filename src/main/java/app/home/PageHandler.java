package app.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A page's handler: its mode says whose messages it handles (3: the live menu, 7: the VOD page). */
public final class PageHandler extends Handler {
    /** The mode. */
    public final int mode;
    /** The owner. */
    public final Object owner;

    public PageHandler(Object owner, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (mode) {
            case 3:
                // Message 2 loads the chosen group's channels.
                if (msg.what == 2) {
                    ((LiveChannelFragment) owner).loadGroupChannels(msg.arg1);
                }
                break;
            case 7:
                ((ConfigFlags) owner).handleMessage(msg);
                break;
            default:
                break;
        }
    }
}
