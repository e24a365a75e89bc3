/*
 * Holds the player's seek state and draws the seek preview: the seek bar position and a time label
 * kept over the thumb. isInteracting lets the buffering listener avoid overwriting the bar while
 * the user is seeking or dragging.
 */
package app.player;

import android.view.View;

import app.seek.SeekBarTask;
import strings.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

public final class SeekBarController {
    public final Spark spark;
    public final String tag;
    public boolean seeking;
    public boolean dragging;
    public long lastTickTime;
    public final SeekBarTask seekRunnable;
    public long lastShownTime;
    public int maxRetries;
    public final int retryLimit;
    public int retryAttempt;
    public final SeekBarTask hideRunnable;
    public final PlayerCallback listener;

    public SeekBarController(Spark spark, PlayerCallback listener) {
        this.spark = spark;
        this.tag = StringDecoder.decode("", "");
        this.seeking = false;
        this.dragging = false;
        this.lastTickTime = 0L;
        this.seekRunnable = new SeekBarTask(this, 0);
        this.lastShownTime = 0L;
        this.maxRetries = 5;
        this.retryLimit = 4;
        this.retryAttempt = 0;
        this.hideRunnable = new SeekBarTask(this, 1);
        this.listener = listener;
    }

    public final boolean isInteracting() {
        if (this.seeking) {
            return true;
        }
        return this.dragging;
    }

    /**
     * Negative targets and an unknown length (duration 0 or less) are ignored. Example: 45000 ms
     * of 180000 ms sets the bar to 25 and the label to 45 seconds.
     */
    public final void updateSeekPreview(long targetTime) {
        if (targetTime < 0)
            return;
        Spark sp = spark;
        long psDuration = sp.player.getDuration();
        if (psDuration <= 0)
            return;
        sp.seekBar.setProgress((int) (targetTime * 100 / psDuration));
        sp.seekTimeText.setText(AppUtils.formatTime((int) (targetTime / 1000)));
        // Centers the label on the thumb's x position, then shifts it 100 px to the right.
        float tx = sp.seekBar.getX() + sp.seekBar.getThumb().getBounds().centerX() - ((float) sp.seekTimeText.getWidth()) / 2.0f + 100.0f;
        sp.seekTimeText.setX(tx);
        // A label narrower than 84 px is hidden rather than drawn.
        if (sp.seekTimeText.getWidth() < 84) {
            sp.seekTimeText.setVisibility(View.INVISIBLE);
        } else {
            sp.seekTimeText.setVisibility(View.VISIBLE);
        }
    }
}
