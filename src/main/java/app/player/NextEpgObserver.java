/*
 * Refreshes only the next-programme panel on each observed change, reading the value from the
 * playback state instead of the argument. A present programme gets its name and start–end clock
 * text, and a missing one clears the panel.
 */
package app.player;

import androidx.lifecycle.Observer;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;

/**
 * Next Epg Observer.
 */
public final class NextEpgObserver implements Observer {
    public final Spark spark;

    public NextEpgObserver(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onChanged(Object o) {
        EpgBeans.EpgBean nextEpgBean = (EpgBeans.EpgBean) spark.playbackState.nextEpg.getValue();
        if (nextEpgBean != null) {
            String s = nextEpgBean.getName();
            String t = StringHelper.concat(AppUtils.formatClock(nextEpgBean.getTime()), StringDecoder.decode("", "") + AppUtils.formatClock(nextEpgBean.getEndTime()));
            spark.nextEpgName.setText(s);
            spark.nextEpgTime.setText(t);
        } else {
            spark.clearNextEpg();
        }
    }
}
