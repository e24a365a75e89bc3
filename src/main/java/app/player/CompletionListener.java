/*
 * Handles the end of a clip in the shared Spark.videoView, and acts only while Spark.playerType is
 * 0. After logging and stamping spark.lastActiveTime, it takes one of three paths. While spark is
 * reloading, it does nothing more. For the BSPALYBACK, BSVOD and STATIC types, it stops playback
 * and moves on through spark.playlist. For any other type, it pauses and records the position,
 * provided that position has moved.
 */
package app.player;

import android.media.MediaPlayer;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import strings.StringDecoder;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final Spark spark;

    public CompletionListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        String obj;
        // The position is read once up front, so the same value is both logged and compared with
        // spark.lastPosition.
        long currentPosition = Spark.videoView.getCurrentPosition();

        if (Spark.playerType == 0) {
            String str = StringDecoder.decode("", "");
            obj = StringDecoder.decode("", "");

            Log.i(str, obj);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentPosition + StringDecoder.decode("", "") + spark.lastPosition);

            this.spark.lastActiveTime = System.currentTimeMillis();
            if (this.spark.isReloading()) {
                this.spark.lastActiveTime = System.currentTimeMillis();
            } else if (this.spark.videoType == Constants.VIDEO_TYPE.BSPALYBACK
                    || this.spark.videoType == Constants.VIDEO_TYPE.BSVOD
                    || this.spark.videoType == Constants.VIDEO_TYPE.STATIC) {

                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + this.spark.videoType);
                // These three steps stop spark and the view before playNext or restartPlayback
                // runs, so either one starts from a stopped player.
                spark.prepareStop();
                spark.resetProgress();
                Spark.videoView.stopPlayback();

                // A false result means no next item was started, so the same source is restarted
                // through restartPlayback(true).
                if (Spark.playNext(this.spark, this.spark.playlist)) {

                } else {
                    spark.restartPlayback(true);
                }
            } else if (currentPosition != 0 && this.spark.lastPosition != currentPosition) {
                this.spark.lastActiveTime = System.currentTimeMillis();
                // This branch is skipped when the position is 0 or equals lastPosition, so no
                // pause happens in those cases.
                this.spark.pausedPosition = currentPosition;
                Spark.videoView.pause();
            }
        }
    }
}
