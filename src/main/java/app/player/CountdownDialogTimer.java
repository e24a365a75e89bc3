/*
 * Counts down ten seconds in one-second ticks. On each tick it rewrites the dialog's message view
 * with the fixed text, a line break and the whole seconds left. When the count finishes it sends
 * message 9999 to the shared Spark handler and then dismisses the dialog.
 */
package app.player;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.uplay.android.babu.R;

import org.bitspark.android.Spark;

import dialog.DialogViewHolder;
import dialog.PopupDialog;

public final class CountdownDialogTimer extends CountDownTimer {

    public CountdownDialogTimer(String messageText, DialogViewHolder holder, PopupDialog dialog){

            super(10000, 1000);
            this.messageText = messageText;
            this.holder = holder;
            this.dialog = dialog;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        // Integer division floors the seconds, so a tick with 8999 ms left shows 8.
        String message = messageText + "\n" + millisUntilFinished / 1000;

        TextView view = (TextView) holder.dialogView.findViewById(R.id.message);
        if (view != null) {
            view.setText(message);
        }

    }

    @Override
    public final void onFinish() {

        Spark.handler.sendEmptyMessage(9999);
        dialog.dismiss();
    }

    public final String messageText;
    public final PopupDialog dialog;
    public final DialogViewHolder holder;

}
