package app.player;

import android.view.View;

import androidx.media3.common.Player;

import org.bitspark.android.Spark;

/** Player steps run later: 0 a stream starts (loading shown), 1 the live check, each second. */
public final class SparkRunnable implements Runnable {
    public final Spark spark;
    public final int mode;

    public SparkRunnable(Spark spark, int mode) {
        this.spark = spark;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                spark.loadingView.setVisibility(View.VISIBLE);
                spark.coverView.post(new ShowViewTask(spark, 1.0f));
                break;
            default:
                // A live channel whose player stopped is played again once its last sign of life is 5 s old.
                boolean playing = Spark.playerType == 0 ? Spark.videoView.isPlaying() : spark.player.getPlaybackState() == Player.STATE_READY;
                if (spark.isLive() && spark.videoUrl != null && !playing && System.currentTimeMillis() - spark.lastActiveTime > 5000) {
                    spark.restartPlayback(false);
                }
                Spark.handler.postDelayed(this, 1000L);
        }
    }
}
