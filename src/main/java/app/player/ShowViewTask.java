/*
 * A runnable that makes the Spark cover view visible at a given alpha, then logs that alpha
 * together with whether the view is now shown.
 */
package app.player;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class ShowViewTask implements Runnable {

    public ShowViewTask(Spark spark, float alpha) {

        this.spark = spark;
        this.alpha = alpha;
    }

    @Override
    public final void run() {

        // Alpha is applied before the view is made visible, so the view appears at the requested
        // opacity.
        spark.coverView.setAlpha(alpha);
        spark.coverView.setVisibility(View.VISIBLE);

        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + alpha + StringDecoder.decode("", "") + spark.coverView.isShown());

    }

    public final Spark spark;
    public final float alpha;
}
