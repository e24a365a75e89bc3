/*
 * Binds one group's channels into RecyclerView rows. Each row shows the channel name, prefixed
 * with its sid when the sid is positive and the group is not -3. Below the name it shows the first
 * current EPG program, or a fallback top view when there is none, plus a marker when the chid is
 * in the favorite id set. Each bind attaches focus, click, touch, long-click and key listeners
 * that carry this adapter and the row position, so they can reach the shared longPressed, enabled
 * and currentView fields and the presenter. findSelectedIndex relates the list to ChannelManager's
 * current group and channel.
 */
package app.vod.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;

import app.channel.ChannelManager;
import app.epg.ChannelGroups;
import app.epg.EpgUtils;
import app.home.TagListener;
import app.ui.ViewUtils;
import strings.StringDecoder;

public final class ChannelAdapter extends BaseListAdapter {
    public static final String TAG = StringDecoder.decode("", "");

    /**
     * Filled by addAll from the constructor's list, so later adds or removes on the caller's list
     * do not show here; holds ChannelBean items in display order.
     */
    public final ArrayList channels = new ArrayList();
    public int groupId;
    public final TagListener presenter;

    public boolean enabled = true;

    /**
     * Set to true by ChannelLongClickListener on a long press.
     */
    public boolean longPressed = false;
    public View currentView;

    /**
     * Returns 0 when this adapter is not showing ChannelManager's current group; otherwise indexOf
     * gives the current channel's row, or -1 when that channel is not in this list.
     */
    public final int findSelectedIndex() {
        if (this.groupId == ChannelManager.getInstance().currentGroupId) {
            int indexOf = this.channels.indexOf(ChannelManager.getInstance().currentChannel);
            Log.i(TAG, StringDecoder.decode("", "") + indexOf);
            return indexOf;
        } else {
            Log.i(TAG, StringDecoder.decode("", ""));
            return 0;
        }
    }

    public ChannelAdapter(int groupId, TagListener presenter, ArrayList list) {
        this.groupId = groupId;
        this.channels.addAll(list);
        this.presenter = presenter;
    }

    public final void setCurrentView(View view) {
        Log.i(TAG, StringDecoder.decode("", "") + view);
        this.currentView = view;
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The bean, focus, long-click and key listeners use getAbsoluteAdapterPosition, while the
        // click and touch listeners get the bind index i instead.
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        ChannelBean channelBean = (ChannelBean) this.channels.get(absoluteAdapterPosition);
        int epgChannelId = EpgUtils.getEpgChannelId(channelBean);
        String originalName = channelBean.getName().getInit();

        // Only the first entry of the current program list is used; a null or empty list, or an
        // empty name, leaves allowProgram false and shows topView in place of the program line.
        ArrayList programs = EpgUtils.getCurrentPrograms(epgChannelId);
        String programName = "";
        if (programs != null && !programs.isEmpty()) {
            programName = ((EpgBeans.EpgBean) programs.get(0)).getName();
        }
        boolean allowProgram = !TextUtils.isEmpty(programName);
        // The logo view is hidden on every bind; onViewRecycled still clears any Glide request on
        // it.
        holder.logoView.setVisibility(View.GONE);
        ChannelBean.LogoBean logo = channelBean.getLogo();
        View view = holder.itemView;
        view.setOnFocusChangeListener(new ChannelFocusChangeListener(this, absoluteAdapterPosition, channelBean));
        holder.itemView.setOnClickListener(new ItemClickListener(this, i, 3));
        holder.itemView.setOnTouchListener(new TouchListener(i, 1, this));
        holder.itemView.setOnLongClickListener(new ChannelLongClickListener(this, absoluteAdapterPosition));
        holder.itemView.setOnKeyListener(new KeyListener(absoluteAdapterPosition, 3, this));

        ChannelBean.LogoBean.ImageBean image = logo.getImage();

        // The big image URL is used when it is not empty, otherwise the small one.
        String logoUrl = !TextUtils.isEmpty(image.getBig()) ? image.getBig() : image.getSmall();

        String channelName;

        // Example: sid 12 and name News give 12, then the decoded separator, then News; a sid of 0
        // or less, or group -3, shows the name alone.
        if (this.groupId == -3) {
            channelName = originalName;
        } else {
            channelName = channelBean.getSid() > 0 ? (channelBean.getSid() + StringDecoder.decode("", "")) + originalName : originalName;
        }
        holder.nameView.setText(channelName);

        if (allowProgram) {
            holder.programView.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.GONE);
            holder.programView.setText(programName);
        } else {
            holder.programView.setVisibility(View.GONE);
            holder.topView.setVisibility(View.VISIBLE);
        }

        // The bean is kept as the row tag so ChannelLongClickListener can read the channel back
        // from the view.
        holder.itemView.setTag(channelBean);
        // favoriteIds holds chids as strings, so the chid is turned into text before the lookup.
        if (ChannelGroups.favoriteIds.contains("" + channelBean.getChid())) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            return;
        } else {
            holder.typeIcon.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflateForAdapter(viewGroup, R.layout.my_channel_item, viewGroup, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);

        viewHolder.typeIcon = (ImageView) view.findViewById(R.id.channel_type_icon);
        viewHolder.nameView = (TextView) view.findViewById(R.id.channel_name);
        viewHolder.topView = (TextView) view.findViewById(R.id.topView);
        viewHolder.programView = (TextView) view.findViewById(R.id.program_item);
        viewHolder.logoView = (ImageView) view.findViewById(R.id.channel_logo);
        return viewHolder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        // Clearing both image views through Glide stops a pending load from landing in a row that
        // is being reused for another channel.
        super.onViewRecycled(holder);
        Glide.with(holder.itemView.getContext()).clear(holder.typeIcon);
        Glide.with(holder.itemView.getContext()).clear(holder.logoView);
    }
}
