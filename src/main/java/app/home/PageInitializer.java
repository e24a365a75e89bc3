/*
 * Builds the episode adapter for one channel page from its parameters and marks the source now
 * playing. It then wires the key and click listeners, attaches the adapter to the given list and
 * returns it to the caller.
 */
package app.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.list.ChannelPageParams;
import app.vod.list.EpisodeAdapter;

/** Sets up a season page's list: its sources, the one playing selected; choosing one plays it. */
public final class PageInitializer {
    public final ChannelPagerAdapter adapter;
    public final ChannelPageParams params;

    public PageInitializer(ChannelPagerAdapter adapter, ChannelPageParams params) {
        this.adapter = adapter;
        this.params = params;
    }

    public EpisodeAdapter init(RecyclerView list) {
        EpisodeAdapter episodes = new EpisodeAdapter();
        episodes.setItems(params.sources);
        // indexOf gives -1 when the playing source is not in this page's list of sources.
        episodes.selectedPosition = params.sources.indexOf(adapter.host.playback.currentSource);
        episodes.keyListener = params.keyListener;
        episodes.clickListener = new SourceSelectListener(adapter.host, params, params.channel);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(episodes);
        return episodes;
    }
}
