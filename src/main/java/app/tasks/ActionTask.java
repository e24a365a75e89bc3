package app.tasks;

import app.epg.MessageListCallback;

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
                app.epg.MessagePopup popup = ((MessageListCallback) target).popup;
                if (popup.popupWindow != null) {
                    popup.popupWindow.dismiss();
                    popup.popupWindow = null;
                }
                break;
            }
            // ---- cases of issue 3 (start: tab bar, pages, home page) ----
            case 21:
                // The home banner's title scrolls when it is longer than its view.
                ((android.widget.TextView) target).setSelected(true);
                break;
            case 22: {
                // The brand row's first item takes focus once it is laid out.
                android.view.View first = ((app.home.HomeFragment) target).brandRecycler.getLayoutManager().findViewByPosition(0);
                if (first != null) first.requestFocus();
                break;
            }

            // ---- cases of issue 4 (live channel browser) ----

            // ---- cases of issue 5 (live settings dialog) ----

            // ---- cases of issue 6 (player) ----
            case 14: {
                // The menu over the player opened or closed: the focus goes to the tab bar, or back to the player.
                org.bitspark.android.Spark spark = ((app.player.SparkClickListener) target).spark;
                if (org.bitspark.android.Spark.panelVisible) {
                    app.ui.ViewUtils.requestFocus(spark.menuTab);
                } else {
                    spark.restoreFocus(false);
                }
                break;
            }
            case 15: {
                // A season was chosen: its episode list shows the one playing.
                org.bitspark.android.Spark spark = ((app.player.SparkCallback) target).spark;
                spark.optionListView.scrollToPosition(Math.max(spark.episodeAdapter.selectedPosition, 0));
                break;
            }

            // ---- cases of issue 7 (VOD pages) ----

            // ---- cases of issue 8 (history page) ----

            default:
                break;
        }
    }
}
