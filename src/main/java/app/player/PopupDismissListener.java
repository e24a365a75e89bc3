/*
 * When the countdown popup closes, stops its timer if one exists and schedules the player controls
 * to hide after 5000 ms.
 */
package app.player;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

import app.popup.CountdownPopup;

import org.bitspark.android.Spark;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final Spark spark;
    public final CountdownPopup timerHolder;

    public PopupDismissListener(Spark spark, CountdownPopup timerHolder) {
        this.spark = spark;
        this.timerHolder = timerHolder;
    }

    @Override
    public final void onDismiss() {
        CountDownTimer timer = timerHolder.timer;
        if (timer != null) {
            timer.cancel();
        }
        spark.hideControlsDelayed(5000);
    }
}
