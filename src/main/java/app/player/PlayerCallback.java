package app.player;

import android.widget.SeekBar;

import org.bitspark.android.Spark;

/** The seek bar's listener: moving it (keys or dragging) previews the place; the player seeks there when it rests. */
public final class PlayerCallback implements SeekBar.OnSeekBarChangeListener {
    public final Spark spark;

    public PlayerCallback(Spark spark) {
        this.spark = spark;
    }

    /** Plays on from that position and hides the seek bar a little later. */
    public void seekTo(long position) {
        spark.player.seekTo(position);
        Spark.handler.removeCallbacks(spark.seekBarController.hideRunnable);
        Spark.handler.postDelayed(spark.seekBarController.hideRunnable, 3000L);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) spark.previewSeek(progress * spark.player.getDuration() / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        spark.seekBarController.dragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        spark.seekBarController.dragging = false;
    }
}
