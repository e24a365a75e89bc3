package app.player;

import android.content.DialogInterface;

import app.home.TagListener;

/** A dialog closed, chosen by mode. 2: the live menu's group password dialog is gone. */
public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object owner;

    public PlayerDismissListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 2) {
            ((TagListener) owner).owner.isDialogShowing = false;
        }
    }
}
