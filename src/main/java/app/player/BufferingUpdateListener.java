/*
 * Keeps the player's position and duration texts, seek bar and progress bar in step with playback
 * each time the media player reports buffering progress, and near the end of an item shows a hint
 * naming the next one.
 */
package app.player;

import android.media.MediaPlayer;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

public final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    /**
     * Only its spark field is used, to reach the shared player views and state.
     */
    public final PreparedListener playerHolder;

    public BufferingUpdateListener(PreparedListener playerHolder) {
        this.playerHolder = playerHolder;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.i(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + playerHolder.spark.videoType + StringDecoder.decode("", "") + Spark.videoView.getDuration());
        Spark sp = playerHolder.spark;
        // Only these three video types get progress updates; any other type is ignored here.
        if (sp.videoType == Constants.VIDEO_TYPE.BSPALYBACK || sp.videoType == Constants.VIDEO_TYPE.BSVOD || sp.videoType == Constants.VIDEO_TYPE.STATIC) {
            sp.currentPosition = Spark.videoView.getCurrentPosition();
            sp.duration = Spark.videoView.getDuration();
            Log.i(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + sp.currentPosition + StringDecoder.decode("", "") + sp.duration + StringDecoder.decode("", "") + percent);
            // The positive-duration test avoids dividing by zero before the player knows the
            // length.
            if (sp.duration > 0) {
                // Percent played, e.g. 30000 ms of 120000 ms gives 25; the times are divided by
                // 1000 to format them as seconds.
                long progress = sp.currentPosition * 100 / sp.duration;
                sp.positionText.setText(AppUtils.formatTime(sp.currentPosition / 1000));
                sp.durationText.setText(AppUtils.formatTime(sp.duration / 1000));
                // While the user seeks or drags, the primary progress is left alone so it does not
                // jump under them; the buffered percent below is set regardless.
                if (!sp.seekBarController.isInteracting()) {
                    sp.seekBar.setProgress((int) progress);
                    sp.progressBar.setProgress((int) progress);
                }
                sp.seekBar.setSecondaryProgress(percent);
                sp.progressBar.setSecondaryProgress(percent);
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + percent);
                String nextTitle = Spark.getNextTitle(sp.currentItem);
                // With under 20000 ms left and a next title present, the auto-next hint is shown
                // and the controls are hidden after 2000 ms.
                if (sp.duration - sp.currentPosition < 20000 && nextTitle != null) {
                    Object[] objArr = new Object[2];
                    objArr[0] = sp.getString(R.string.video_playback_auto_start_next);
                    objArr[1] = nextTitle;
                    String format = StringDecoder.decode("", "");
                    sp.nextHintText.setText(String.format(format, objArr));
                    sp.hideControlsDelayed(2000);
                }
            }
        }
    }
}
