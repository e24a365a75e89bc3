package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The player's dialog with buttons. */
public final class PopupDialog extends AlertDialog {
    public PopupDialog(Context context) {
        super(context);
    }
}
