/*
 * Handles a long press on a channel row: it sets the adapter's longPressed flag, reads the
 * ChannelBean stored as the row's tag, and, when one is there, asks the presenter's owner to
 * toggle that channel's favorite state at the stored position.
 */
package app.vod.list;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.beans.ChannelBean;

import app.home.TagListener;
import strings.StringDecoder;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelAdapter adapter;
    public final int position;

    public ChannelLongClickListener(ChannelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.longPressed = true;
        TagListener tagListener = this.adapter.presenter;
        int i = this.position;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + tagListener.owner.currentGroupId);
        ChannelBean channel = (ChannelBean) view.getTag();
        if (channel != null) {
            tagListener.owner.toggleFavorite(channel, i);
        }
        // Returning true consumes the event, so Android does not also deliver a click for this
        // press.
        return true;
    }
}
