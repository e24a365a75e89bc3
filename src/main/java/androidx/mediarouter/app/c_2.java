package androidx.mediarouter.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.home.ConfigFlags;
import app.home.LiveChannelFragment;

/** A page's handler: its mode says whose messages it handles (3: the live menu, 7: the VOD page). */
public final class c_2 extends Handler {
    /** The mode. */
    public final int a;
    /** The owner. */
    public final Object b;

    public c_2(Object owner, Looper looper, int mode) {
        super(looper);
        this.a = mode;
        this.b = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (a) {
            case 3:
                // Message 2 loads the chosen group's channels.
                if (msg.what == 2) {
                    ((LiveChannelFragment) b).loadGroupChannels(msg.arg1);
                }
                break;
            case 7:
                ((ConfigFlags) b).handleMessage(msg);
                break;
            default:
                break;
        }
    }
}
