package player;

import android.content.DialogInterface;

import app.home.LiveChannelFragment;

/** A dialog closed, chosen by mode. 1: the live menu's password dialog is gone. */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object owner;

    public DismissHandler(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 1) {
            ((LiveChannelFragment) owner).isDialogShowing = false;
        }
    }
}
