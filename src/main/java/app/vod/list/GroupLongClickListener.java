package app.vod.list;

import android.view.View;

import org.bitspark.android.Spark;

import app.epg.RecentHistory;

/** A long press on a list: on the history page (owner a BaseHistoryAdapter, mode 1) it removes the selected entry. */
public final class GroupLongClickListener implements View.OnLongClickListener {
    public final Object owner;
    public final int index;

    public GroupLongClickListener(Object owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.owner instanceof HistoryAdapter) {
            HistoryAdapter adapter = (HistoryAdapter) this.owner;
            RecentHistory.playHistory.remove(adapter.items.get(adapter.position));
            Spark.cacheManager.put(RecentHistory.PLAY_HISTORY_KEY, RecentHistory.playHistory, 315360000);
            ((Spark) view.getContext()).historyFragment.refreshHistory();
            return true;
        }
        return false;
    }
}
