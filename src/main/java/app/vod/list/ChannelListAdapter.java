package app.vod.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import app.epg.ChannelGroupManager;
import app.home.PageHandler;
import app.ui.ViewUtils;

/** The items of a VOD category: the chosen one selected, favourites marked. */
public final class ChannelListAdapter extends RecyclerView.Adapter {
    /** The rows; {@code channels} is the same list. */
    public final ArrayList items = new ArrayList();
    public final ArrayList channels = items;
    /** The category shown (-5: the favourites). */
    public final int mode;
    public int position = -1;
    public int focusPosition = -1;
    public RecyclerView recyclerView;
    public final Context context;
    public OnSelectionListener selectionListener;
    /** The VOD page's handler; its owner is the page's state. */
    public PageHandler groupHandler;

    public ChannelListAdapter(Context context, int mode, List list) {
        this.context = context;
        this.mode = mode;
        this.items.addAll(list);
        // Stable ids keep the rows' views through a whole rebind, so the focus can pass to the row at
        // focusPosition (bound again) before the row that had it is gone.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int i) {
        return ((ChannelBean) items.get(i)).getChid();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflateForAdapter(parent, R.layout.item_vod_channel, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(view);
        holder.nameView = (TextView) view.findViewById(R.id.vod_item_name);
        holder.typeIcon = (ImageView) view.findViewById(R.id.vod_item_favorite);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        ChannelBean channel = (ChannelBean) items.get(i);
        holder.nameView.setText(channel.getName().getInit());
        boolean favorite = ChannelGroupManager.channelIds != null && ChannelGroupManager.channelIds.contains("" + channel.getChid());
        holder.typeIcon.setVisibility(favorite ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(i == position);
        if (i == focusPosition) {
            // The row to take the focus after a change of the favourites.
            focusPosition = -1;
            holder.itemView.requestFocus();
        }
        holder.itemView.setOnClickListener(new VodItemClickListener(this, i, holder, channel));
        holder.itemView.setOnLongClickListener(new FavoriteLongClickListener(this, channel, channel.getChid(), i));
    }
}
