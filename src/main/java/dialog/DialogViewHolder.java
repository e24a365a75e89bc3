/*
 * Carries a dialog's inflated view to code that updates it, such as the retry countdown.
 */
package dialog;

import android.view.View;

/** A dialog's content view. */
public final class DialogViewHolder {
    public final View dialogView;

    public DialogViewHolder(View dialogView) {
        this.dialogView = dialogView;
    }
}
