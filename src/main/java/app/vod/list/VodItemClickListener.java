/*
 * Handles a click on a channel item. It moves the adapter's selection to this row, redraws the old
 * and new rows, marks the player active and tells the selection listener. When a group handler is
 * set, it decides whether the item plays by itself. An answer remembered for the channel id is
 * used at once. Otherwise the channel info is requested, and ChannelInfoCallback records and
 * applies the answer.
 */
package app.vod.list;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.ListUtils;

import app.epg.AuthManager;
import app.epg.EventFragment;
import home.ChannelInfoCallback;
import app.home.ConfigFlags;
import app.player.AppEnvironment;
import player.PlayerState;
import strings.StringDecoder;

public final class VodItemClickListener implements View.OnClickListener {
    public final ChannelListAdapter adapter;
    public final int position;
    public final ChannelViewHolder holder;
    public final ChannelBean channel;

    public VodItemClickListener(ChannelListAdapter adapter, int position, ChannelViewHolder holder, ChannelBean channel) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        int previous = this.adapter.position;
        this.adapter.position = this.position;
        // The old position is read before it is overwritten, so both rows are redrawn: the old one
        // loses its selected look and the new one gains it.
        this.adapter.notifyItemChanged(previous);
        this.adapter.notifyItemChanged(this.position);
        ConfigFlags.playerState = PlayerState.ACTIVE;
        ConfigFlags.selectedView = this.holder.itemView;
        if (this.adapter.selectionListener != null) {
            this.adapter.selectionListener.onSelect(this.position, view);
            if (this.adapter.groupHandler != null) {
                // The group handler's owner must be a ConfigFlags, or this cast throws.
                ConfigFlags configFlags = (ConfigFlags) this.adapter.groupHandler.owner;
                configFlags.playParams.autoPlay = true;
                ChannelBean channelBean = this.channel;
                String chid = String.valueOf(channelBean.getChid());
                // Answers are cached per channel under the chid as a string, so a repeat click
                // skips the request.
                if (configFlags.playStates.containsKey(chid)) {
                    configFlags.playParams.autoPlay = Boolean.TRUE.equals(configFlags.playStates.get(chid));
                    Log.i(ConfigFlags.LOG_TAG, StringDecoder.decode("", ""));
                    // The remembered answer acts as a fresh one (ChannelInfoCallback): the item plays by itself if so.
                    if (configFlags.playParams.autoPlay && !channelBean.getSources().isEmpty()) configFlags.playParams.play();
                    return;
                }
                String url = AuthManager.appendToken(AuthManager.getUrl(EventFragment.eventUrl) + StringDecoder.decode("", "") + channelBean.getChid());
                try {
                    // Any request still running under the same tag is cancelled first, so a late
                    // answer for an earlier item cannot override this one.
                    OkGo.getInstance().cancelTag(configFlags);
                    // Stays set until ChannelInfoCallback.onFinish clears it.
                    ListUtils.instance.busy = true;
                    OkGo.get(url).removeHeader(StringDecoder.decode("", "")).headers(StringDecoder.decode("", ""), AppEnvironment.userAgent).tag(configFlags).cacheMode(CacheMode.NO_CACHE).execute(new ChannelInfoCallback(configFlags, chid, channelBean, this.position));
                } catch (Exception unused) {
                    Log.i(ConfigFlags.LOG_TAG, StringDecoder.decode("", ""));
                }
            }
        }
    }
}
