/*
 * Handles a button press on a player dialog, with behaviour fixed by the action code given at
 * construction. Action 0 tries to start an activity from a decoded intent action, then dismisses
 * the dialog and finishes the player. Any other code prepares a retry and restarts playback before
 * dismissing.
 */
package app.player;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import strings.StringDecoder;

/**
 * Dialog Click Listener.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Spark spark;

    public DialogClickListener(Spark spark, int action) {
        this.action = action;
        this.spark = spark;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
        case 0:
            try {
                spark.startActivity(new Intent(StringDecoder.decode("", "")));
            } catch (final Exception e) {
                Log.i(StringDecoder.decode("", ""), e.toString());
            }
            // This runs whether or not the launch succeeded, because any exception is caught and
            // only logged.
            dialog.dismiss();
            spark.finish();
            break;
        default:
            Spark.prepareRetry(spark);
            spark.restartPlayback(true);
            dialog.dismiss();
            break;
        }
    }
}
