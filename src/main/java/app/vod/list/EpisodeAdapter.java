/*
 * Binds episode sources from BaseEpisodeAdapter's episodes list into rows that show each subtitle,
 * with a playing icon and the selected state on the row at selectedPosition. That row's view is
 * also stored in selectedView. Focus, key and click listeners are attached only when the matching
 * inherited listener fields are set, while a touch listener is attached on every bind.
 */
package app.vod.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import org.bitspark.android.beans.ChannelBean;

import app.ui.ViewUtils;

public final class EpisodeAdapter extends BaseEpisodeAdapter {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
        // selectedView changes only when the row at selectedPosition is bound; binding other rows
        // leaves it as it was.
        if (selectedPosition == i) {
            selectedView = holder.itemView;
        }
        holder.itemView.setSelected(selectedPosition == i);

        ChannelBean.SourcesBean episode = (ChannelBean.SourcesBean) episodes.get(i);
        if (i == selectedPosition) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        String title = episode.getSubTitle();

        holder.titleView.setText(title);

        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener(
                    new EpisodeFocusListener(this, holder, episode, i));
        }
        holder.itemView.setOnTouchListener(
                new ChannelTouchListener(this, holder, i, 1));
        if (keyListener != null) {
            holder.itemView.setOnKeyListener(new ChannelKeyListener(0, this));
        }

        if (clickListener != null) {
            // The same ItemClickListener class is used with kind 6 here, 3 in ChannelAdapter and 4
            // in GroupAdapter.
            holder.itemView.setOnClickListener(new ItemClickListener(this, i, 6));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflateForAdapter(viewGroup, R.layout.item_vod_episode, viewGroup, false);
        EpisodeViewHolder viewHolder = new EpisodeViewHolder(view);
        viewHolder.titleView = (TextView) view.findViewById(R.id.item_tv);
        viewHolder.playingIcon = (ImageView) view.findViewById(R.id.iv_playing);
        return viewHolder;
    }

    public EpisodeAdapter() {
        super(null);
    }
}
