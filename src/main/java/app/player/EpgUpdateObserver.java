/*
 * Redraws the current and next programme panels whenever a change is observed, reading both EPG
 * values from the playback state rather than the argument. For a current programme it sets the
 * name, the start–end clock text and a progress bar sized to the programme's length. It then
 * replaces the refresh task pending on the shared handler. A missing current programme clears the
 * whole EPG display, and a missing next programme clears only the next panel.
 */
package app.player;

import androidx.lifecycle.Observer;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import app.home.ConfigFlags;
import strings.StringDecoder;
import tasks.EpgRefreshTask;

/**
 * Epg Update Observer.
 */
public final class EpgUpdateObserver implements Observer {
    public final Spark spark;

    public EpgUpdateObserver(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onChanged(Object o) {
        // Update EPG information
        // EPG维护了两个时间段
        EpgBeans.EpgBean currEpgBean = (EpgBeans.EpgBean) spark.playbackState.currentEpg.getValue();
        EpgBeans.EpgBean nextEpgBean = (EpgBeans.EpgBean) spark.playbackState.nextEpg.getValue();
        if (currEpgBean != null) {
            String s = currEpgBean.getName();
            String t = StringHelper.concat(AppUtils.formatClock(currEpgBean.getTime()), StringDecoder.decode("", "") + AppUtils.formatClock(currEpgBean.getEndTime()));
            spark.currentEpgName.setText(s);
            spark.currentEpgTime.setText(t);
            // The bar's maximum is end minus start, and its position is the time elapsed since
            // start. For example, start 1000 and end 4600 give a maximum of 3600.
            long duration = currEpgBean.getEndTime() - currEpgBean.getTime();
            spark.epgProgress.setMax((int) duration);
            spark.epgProgress.setProgress((int) AppUtils.elapsedSince(currEpgBean.getTime()));
            Long time = currEpgBean.getTime();
            // Removing the previous task first leaves only one refresh task queued on the handler.
            if (spark.epgRefreshTask != null)
                ConfigFlags.handler.removeCallbacks(spark.epgRefreshTask);
            spark.epgRefreshTask = new EpgRefreshTask(spark, 15, time);
            ConfigFlags.handler.post(spark.epgRefreshTask);

            if(nextEpgBean != null) {
                s = nextEpgBean.getName();
                t = StringHelper.concat(AppUtils.formatClock(nextEpgBean.getTime()), StringDecoder.decode("", "") + AppUtils.formatClock(nextEpgBean.getEndTime()));
                spark.nextEpgName.setText(s);
                spark.nextEpgTime.setText(t);
            } else {
                spark.clearNextEpg();
            }
        } else {
            spark.clearEpg();
        }
    }
}
