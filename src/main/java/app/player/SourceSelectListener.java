/*
 * Handles choosing a source in the episode list: it marks the row selected, redraws the list,
 * records the chosen source from the adapter's items and starts it through PlaybackState with the
 * current VOD and source list.
 */
package app.player;

import android.view.View;

import viewmodel.PlaybackState;
import app.vod.list.OnSelectionListener;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class SourceSelectListener implements OnSelectionListener {
    public final Spark spark;

    public SourceSelectListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onItemSelected(int position, View v) {
        spark.episodeAdapter.selectedPosition = position;
        spark.episodeAdapter.notifyDataSetChanged();
        spark.playbackState.currentSource = (ChannelBean.SourcesBean) spark.episodeAdapter.items.get(position);
        PlaybackState ps = spark.playbackState;
        ps.playSource(position, ps.currentVod, ps.sources);
    }
}
