package androidx.mediarouter.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.home.LiveChannelFragment;

/** A handler doing an owner's steps, chosen by its mode. 3: the live menu (message 2 loads a group's channels). */
public final class c_2 extends Handler {
    public final Object owner;
    public final int mode;

    public c_2(Object owner, Looper looper, int mode) {
        super(looper);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (mode) {
            case 3:
                if (msg.what == 2) {
                    ((LiveChannelFragment) owner).loadGroupChannels(msg.arg1);
                }
                break;
            default:
                break;
        }
    }
}
