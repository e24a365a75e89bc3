package tasks;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import app.home.ConfigFlags;
import app.home.PageChangeListener;
import app.player.SparkCallback;

/**
 * Steps run later, by mode: 14 a new stream plays (its owner a SparkCallback): a live channel's programmes
 * on now and next are looked up and the info bar shown; 15 the programme on now (its owner Spark, its argument
 * the programme's start): its progress each second, and the programmes looked up again once it has ended;
 * 21 the season page to restore was not there yet (its owner a PageChangeListener): it is tried once more.
 */
public final class EpgRefreshTask implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object arg;

    public EpgRefreshTask(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 14: {
                Spark spark = ((SparkCallback) owner).spark;
                if (spark.isLive()) {
                    spark.refreshPrograms();
                    spark.showPanel(true);
                }
                break;
            }
            case 15: {
                Spark spark = (Spark) owner;
                EpgBeans.EpgBean now = spark.playbackState.currentEpg.getValue();
                if (now == null || now.getTime() != (Long) arg) break;
                if (AppUtils.elapsedSince(now.getEndTime()) >= 0) {
                    spark.refreshPrograms();
                } else {
                    spark.epgProgress.setProgress((int) AppUtils.elapsedSince(now.getTime()));
                    ConfigFlags.handler.postDelayed(this, 1000L);
                }
                break;
            }
            case 21:
                // The season page to restore was not there yet: try once more.
                ((PageChangeListener) owner).fragment.restorePage((String) arg);
                break;
            default:
                break;
        }
    }
}
