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

            // ---- cases of issue 4 (live channel browser) ----

            // ---- cases of issue 5 (live settings dialog) ----

            // ---- cases of issue 6 (player) ----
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
