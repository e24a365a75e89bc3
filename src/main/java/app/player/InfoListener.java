/*
 * Reacts only to the first-rendered-frame info event. On that event it stamps
 * spark.lastActiveTime, sets spark.firstFrameRendered and then calls spark.onFirstFrameShown().
 */
package app.player;

import android.media.MediaPlayer;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import strings.StringDecoder;

public final class InfoListener implements MediaPlayer.OnInfoListener {

    public final Spark spark;

    public InfoListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            this.spark.lastActiveTime = System.currentTimeMillis();
            this.spark.firstFrameRendered = true;
            this.spark.onFirstFrameShown();
        }
        // Every event, the rendering start included, is reported back to MediaPlayer as not
        // handled.
        return false;
    }
}
