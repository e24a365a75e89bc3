/*
 * Once MediaPlayer has prepared a source, and only while Spark.playerType is 0, it logs
 * spark.videoType and the view's duration. It then starts the player, schedules the controls to
 * hide and hides spark.loadingView.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import strings.StringDecoder;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final Spark spark;

    public PreparedListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        if (Spark.playerType == 0) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.videoType + StringDecoder.decode("", "") + Spark.videoView.getDuration());
            player.start();
            // Each prepare installs a new BufferingUpdateListener, replacing whatever was set on
            // this player before.
            player.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
            spark.hideControlsDelayed(5000);
            spark.loadingView.setVisibility(View.GONE);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
