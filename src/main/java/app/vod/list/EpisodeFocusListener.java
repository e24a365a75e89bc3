/*
 * Passes an episode row's focus changes to the single focusListener its adapter holds, so one
 * listener serves every row. The holder, episode and position it keeps are not read here.
 */
package app.vod.list;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

/** An episode row's focus, passed on to its list's focus listener. */
public final class EpisodeFocusListener implements View.OnFocusChangeListener {
    public final BaseEpisodeAdapter adapter;
    public final EpisodeViewHolder holder;
    public final ChannelBean.SourcesBean episode;
    public final int position;

    public EpisodeFocusListener(BaseEpisodeAdapter adapter, EpisodeViewHolder holder, ChannelBean.SourcesBean episode, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.episode = episode;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The listener is read at each change. It must be set before any row can gain focus, or
        // this throws a NullPointerException.
        adapter.focusListener.onFocusChange(v, hasFocus);
    }
}
