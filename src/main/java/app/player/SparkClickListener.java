/*
 * One click handler serves several player controls, and the action code fixed at construction
 * picks which Spark operation a click runs. Codes 0 and 4 to 6 forward straight to Spark. Codes 1
 * and 2 flip the shared static panel-visibility flag. Code 3 replays the current channel, and any
 * other code dismisses the popup if it is showing.
 */
package app.player;

import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.OverlayManager;

import app.vod.list.ChannelAdapter;
import app.channel.ChannelManager;
import fragment.VodFragment;
import app.tasks.ActionTask;

public final class SparkClickListener implements View.OnClickListener {

    public SparkClickListener (Spark spark, int action) {
        this.action = action;
        this.spark = spark;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0:

                spark.onControlClicked();
                break;
            case 1:

                spark.setPanelVisible(!Spark.panelVisible);

                // Posts action task 14 half a second after the toggle, on the VOD fragment's
                // handler rather than Spark's.
                VodFragment.handler.postDelayed(new ActionTask(14, this), 500L);

                break;

            case 2:
                spark.setPanelVisible(!Spark.panelVisible);

                if (OverlayManager.instance.active) {
                    OverlayManager.instance.close();
                }

                break;
            case 3:
                spark.hideControls();

                ChannelBean zero = ChannelManager.getInstance().currentChannel;
                ChannelAdapter adapter = spark.channelFragment.channelAdapter;

                // The index stays -1 when there is no adapter, so a missing adapter and a missing
                // selection both skip playback.
                int pos = -1;

                if (adapter != null) {
                 pos  = adapter.findSelectedIndex();
                }

                if (pos >= 0) {
                    // This plays the channel manager's current channel, not the adapter's selected
                    // entry; the index only decides whether the call happens.
                    spark.channelFragment.playChannel(zero);
                }

                break;
            case 4:
                spark.onPreviousClicked();
                break;
            case 5:
                spark.onNextClicked();
                break;

            case 6:
                spark.onListClicked();
                break;

            default:
                if (spark.popupView.isShown()) {
                    spark.dismissPopup();
                }

        }
    }

    public final Spark spark;

    public final int action;
}
