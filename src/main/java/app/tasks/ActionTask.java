package app.tasks;

import android.view.View;
import android.widget.TextView;

import app.epg.MessageListCallback;
import app.epg.MessagePopup;
import app.home.HomeFragment;
import app.player.SparkCallback;
import app.player.SparkClickListener;
import app.ui.ViewUtils;
import org.bitspark.android.Spark;

/** A delayed step, chosen by its mode, on its target. */
public final class ActionTask implements Runnable {
    public final int mode;
    public final Object target;

    public ActionTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 18: {
                // Close the server messages' popup.
                MessagePopup popup = ((MessageListCallback) target).popup;
                if (popup.popupWindow != null) {
                    popup.popupWindow.dismiss();
                    popup.popupWindow = null;
                }
                break;
            }
            case 21:
                // The home banner's title scrolls when it is longer than its view.
                ((TextView) target).setSelected(true);
                break;
            case 22: {
                // The brand row's first item takes focus once it is laid out.
                View first = ((HomeFragment) target).brandRecycler.getLayoutManager().findViewByPosition(0);
                if (first != null) first.requestFocus();
                break;
            }
            case 14: {
                // The menu over the player opened or closed: the focus goes to the tab bar, or back to the player.
                Spark spark = ((SparkClickListener) target).spark;
                if (Spark.panelVisible) {
                    ViewUtils.requestFocus(spark.menuTab);
                } else {
                    spark.restoreFocus(false);
                }
                break;
            }
            case 15: {
                // A season was chosen: its episode list shows the one playing.
                Spark spark = ((SparkCallback) target).spark;
                spark.optionListView.scrollToPosition(Math.max(spark.episodeAdapter.selectedPosition, 0));
                break;
            }
            default:
                break;
        }
    }
}
