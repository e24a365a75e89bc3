/*
 * The mode set at construction picks the job. Mode 0 hides the cover view and mode 1 resets the
 * view pager's horizontal offset, each in a single run. Any other mode is a one-second poll: while
 * the player is not idle it refreshes the time labels, the progress bars and the next-item hint.
 * It then samples download speed and reposts itself on Spark.handler, idle or not.
 */
package app.player;

import android.view.View;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;

public final class SparkUpdateTask implements Runnable {

    public SparkUpdateTask (Spark spark, int mode) {
        this.mode = mode;
        this.spark = spark;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                spark.coverView.setVisibility(View.GONE);

                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                break;
            case 1:
                spark.viewPager.setTranslationX(0.0F);
                break;
            default:

                // Update playback progress

                if(!spark.isPlayerIdle()) {

                    spark.currentPosition = spark.player.getCurrentPosition();
                    spark.duration = (int)spark.player.getDuration();

                    int secondary = spark.player.getBufferedPercentage();

                    // All UI updates are skipped when the duration is 0 or less or the position
                    // has reached it, which keeps the percent below 100 and avoids division by
                    // zero.
                    if (spark.duration > 0 && spark.duration > spark.currentPosition) {

                        // The position is widened to long before multiplying: 30000 ms of 120000
                        // ms gives 3000000 / 120000 = 25.
                        long percent = ((long) spark.currentPosition * 100) / spark.duration;

                        spark.durationText.setText(AppUtils.formatTime((spark.duration / 1000)));

                        // While the seek bar is being dragged, the position text and played
                        // progress are left alone; buffered progress still updates.
                        if (!spark.seekBarController.isInteracting()) {
                            spark.positionText.setText(AppUtils.formatTime((spark.currentPosition / 1000)));
                            spark.progressBar.setProgress((int) percent);
                            spark.miniProgressBar.setProgress((int) percent);
                        }

                        spark.progressBar.setSecondaryProgress(secondary);

                        long next = spark.duration - spark.currentPosition;
                        String nextTitle = Spark.getNextTitle(spark.currentItem);

                        // Example: a 100000 ms item at 85000 ms has 15000 ms left and qualifies,
                        // provided a next title exists.
                        if (spark.duration > 20000 && spark.currentPosition > 20000 &&  next < 20000 && nextTitle != null) {

                            String msg = spark.getString(R.string.video_playback_auto_start_next);
                            spark.nextHintText.setText(String.format(StringDecoder.decode("", ""), msg, nextTitle));

                            if (!spark.nextHintPanel.isShown()) {
                                spark.showPanel(95);
                            }
                        }
                    }
                }

                if (spark.speedMeter != null) {

                    long c = System.currentTimeMillis();
                    long interval = c - spark.speedMeter.lastTime;

                    int speed = -1;

                    // With under a second since the last sample, speed stays -1 and the counters
                    // are kept, so the next sample covers the longer window.
                    if (interval >= 1000) {

                        // Bytes received since the last sample, scaled to bytes per second

                        long b = spark.speedMeter.totalBytes - spark.speedMeter.lastBytes;

                        spark.speedMeter.lastBytes = spark.speedMeter.totalBytes;
                        spark.speedMeter.lastTime = c;
                        // Example: 500000 bytes over 2000 ms gives 500000 * 1000 / 2000 = 250000
                        // bytes per second.
                        speed = (int) (b * 1000 / interval);
                    }

                    if (speed >= 0 && spark.videoType == Constants.VIDEO_TYPE.STATIC) {
                        spark.showSpeed(AppUtils.formatSpeed(speed));
                    }
                }

                Spark.handler.postDelayed(this, 1000L);
        }
    }

    public final int mode;
    public final Spark spark;

}
