/*
 * Reacts to a source being picked in a channel page list. If playback is allowed, it records the
 * picked source and asks the playback state to play that position from the page's source list.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import com.uplay.android.babu.R;

import app.vod.list.ChannelPageParams;
import app.vod.list.OnSelectionListener;

import org.bitspark.android.beans.ChannelBean;

import toast.ToastUtils;

public final class SourceSelectListener implements OnSelectionListener {
    public final ChannelFragment fragment;
    public final ChannelBean channel;
    public final ChannelPageParams pageParams;

    public SourceSelectListener(ChannelFragment fragment, ChannelPageParams params, ChannelBean channel) {
        this.fragment = fragment;
        this.pageParams = params;
        this.channel = channel;
    }

    @Override
    public final void onSelect(int position, View view) {
        if (!fragment.playback.canPlay) {
            ToastUtils.make(fragment.getContext(), Toast.LENGTH_SHORT,
                    fragment.getResources().getString(R.string.advise_delete_outdated_programs)).show();
            return;
        }
        // The position indexes pageParams.sources, the same list passed to playSource, so the
        // recorded source and the played entry match.
        fragment.playback.currentSource = (ChannelBean.SourcesBean) pageParams.sources.get(position);
        fragment.playback.playSource(position, channel, pageParams.sources);
    }
}
