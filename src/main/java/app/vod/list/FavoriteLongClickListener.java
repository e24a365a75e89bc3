/*
 * Toggles a channel's membership in the recent-channel list on long press: it removes the channel
 * if its id is already listed and adds it otherwise. After either change it rewrites the cached
 * list and rebuilds the channel groups, so the next press sees the new membership. It then
 * refreshes the adapter's rows and its focus and selection indices. Channels with level 18 or
 * above are ignored.
 */
package app.vod.list;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.uplay.android.babu.R;

import java.util.Iterator;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import cache.CacheManager;
import app.epg.ChannelGroupManager;
import app.epg.RecentHistory;
import app.home.ConfigFlags;
import player.PlayerState;
import toast.ToastUtils;

public final class FavoriteLongClickListener implements View.OnLongClickListener {
    public final ChannelListAdapter adapter;
    public final ChannelBean channel;
    public final int chid;
    public final int position;

    public FavoriteLongClickListener(ChannelListAdapter adapter, ChannelBean channel, int chid, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.chid = chid;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.channel.getLevel() >= 18) {
            return true;
        }
        // Membership is checked against channel ids stored as strings, so the int chid is turned
        // into text first.
        if (ChannelGroupManager.channelIds != null && ChannelGroupManager.channelIds.contains("" + this.chid)) {
            ToastUtils.make(this.adapter.context, Toast.LENGTH_SHORT, this.channel.getName().getInit() + " " + this.adapter.context.getString(R.string.remove_fav)).show();
            RecentHistory recentHistory = Spark.recentHistory;
            ChannelBean channelBean = this.channel;
            // Locks the shared history instance while iterating the static list. Every entry with
            // this chid is dropped, so duplicates go too.
            synchronized (recentHistory) {
                Iterator it = RecentHistory.recentChannels.iterator();
                while (it.hasNext()) {
                    if (((ChannelBean) it.next()).getChid() == channelBean.getChid()) {
                        it.remove();
                    }
                }
            }
            // The old cache entry is removed before the updated list is written back under the
            // same key.
            Spark.cacheManager.remove(RecentHistory.RECENT_CHANNELS_KEY);
            Spark.cacheManager.put(RecentHistory.RECENT_CHANNELS_KEY, RecentHistory.recentChannels, 315360000);
            ChannelGroupManager.createGroupAndChId();
            ChannelListAdapter channelListAdapter = this.adapter;
            int mode = channelListAdapter.mode;
            // In these two modes the list shows the recent channels themselves, so its rows are
            // reloaded from the updated history.
            if (mode == -5 || mode == -20) {
                this.adapter.channels.clear();
                this.adapter.channels.addAll(Spark.recentHistory.getRecentChannels());
                this.adapter.notifyItemRemoved(this.position);
                this.adapter.notifyDataSetChanged();
                // Removing row 3 moves focus to row 2. Removing row 0 keeps focus at 0 while rows
                // remain. Removing the last row gives -1 and takes the else branch.
                int newPosition = this.position - 1;
                if (this.position == 0 && !this.adapter.channels.isEmpty()) {
                    newPosition = 0;
                }
                if (newPosition >= 0) {
                    this.adapter.notifyItemChanged(newPosition);
                    this.adapter.focusPosition = newPosition;
                    this.adapter.position = newPosition;
                    this.adapter.notifyItemChanged(this.adapter.position);
                } else {
                    // With the list emptied, any queued message 3 is dropped and a fresh one is
                    // posted before returning early, so playerState stays IDLE rather than
                    // becoming ACTIVE.
                    ConfigFlags.mainHandler.removeMessages(3);
                    ConfigFlags.mainHandler.sendMessage(Message.obtain(ConfigFlags.mainHandler, 3, -5, 0));
                    Spark.handler.sendEmptyMessage(108);
                    ConfigFlags.playerState = PlayerState.IDLE;
                    return true;
                }
            } else {
                channelListAdapter.notifyItemChanged(channelListAdapter.position);
                // Other modes keep their rows and move focus and selection to the pressed view's
                // layout position.
                this.adapter.focusPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
                this.adapter.position = this.adapter.recyclerView.getChildLayoutPosition(view);
                ChannelListAdapter channelListAdapter2 = this.adapter;
                channelListAdapter2.notifyItemChanged(channelListAdapter2.position);
            }
        } else {
            ToastUtils.make(this.adapter.context, Toast.LENGTH_SHORT, this.channel.getName().getInit() + " " + this.adapter.context.getString(R.string.favorited)).show();
            RecentHistory recentHistory2 = Spark.recentHistory;
            ChannelBean channelBean2 = this.channel;
            recentHistory2.getClass();
            // Appends the channel at the tail of the queue. The membership check above keeps this
            // branch from adding a listed id again.
            RecentHistory.recentChannels.offer(channelBean2);
            CacheManager cacheManager = Spark.cacheManager;
            String str = RecentHistory.RECENT_CHANNELS_KEY;
            cacheManager.remove(str);
            Spark.cacheManager.put(str, RecentHistory.recentChannels, 315360000);
            ChannelGroupManager.createGroupAndChId();
            // Only mode -5 rebinds every row here; the selected row is redrawn below in all modes.
            if (this.adapter.mode == -5) {
                this.adapter.notifyDataSetChanged();
            }
            this.adapter.notifyItemChanged(this.adapter.position);
            this.adapter.focusPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
            this.adapter.position = this.adapter.recyclerView.getChildLayoutPosition(view);
            ChannelListAdapter channelListAdapter3 = this.adapter;
            channelListAdapter3.notifyItemChanged(channelListAdapter3.position);
        }
        // Reached on every path except the emptied-list return above.
        ConfigFlags.playerState = PlayerState.ACTIVE;
        return true;
    }
}
