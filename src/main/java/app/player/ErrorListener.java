/*
 * Handles any MediaPlayer error by logging what, extra and spark.videoUrl. It then stops the
 * shared Spark.videoView, clears its URI and stamps spark.lastActiveTime.
 */
package app.player;

import android.media.MediaPlayer;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import strings.StringDecoder;

public final class ErrorListener implements MediaPlayer.OnErrorListener {

    public final Spark spark;

    public ErrorListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + what + StringDecoder.decode("", "") + extra + StringDecoder.decode("", "") + this.spark.videoUrl);

        Spark.videoView.stopPlayback();
        Spark.videoView.setVideoURI(null);
        this.spark.lastActiveTime = System.currentTimeMillis();

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener afterwards.
        return true;
    }
}
