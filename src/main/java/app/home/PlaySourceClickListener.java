/*
 * Starts playback of a channel's first source when its view is clicked. It checks the fragment's
 * playback state, then records the source and a pending-play flag there. If the source has an
 * address, it packs the channel and source details into a Bundle and sends them as message 80 to
 * the shared Spark handler.
 */
package app.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.uplay.android.babu.R;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import viewmodel.PlaybackState;
import toast.ToastUtils;
import strings.StringDecoder;

public final class PlaySourceClickListener implements View.OnClickListener {
    public final ChannelBean channel;
    public final ChannelFragment fragment;

    public PlaySourceClickListener(ChannelFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        // When playback is not allowed, only a toast is shown and the playback state is left
        // untouched.
        if (!fragment.playback.canPlay) {
            ToastUtils.make(fragment.getContext(), Toast.LENGTH_SHORT,
                    fragment.getResources().getString(R.string.advise_delete_outdated_programs)).show();
            return;
        }
        // Requires the channel to have at least one source, because index 0 is read directly.
        fragment.playback.currentSource = channel.getSources().get(0);
        PlaybackState p = fragment.playback;
        p.playPending = true;

        Message message = new Message();
        message.what = 80;
        ChannelBean.SourcesBean srcBean = channel.getSources().get(0);
        String srcUrl = srcBean.getAddress();
        // With an empty or null address the playback state is still updated, but no message is
        // sent.
        if (!TextUtils.isEmpty(srcUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode("", ""), srcUrl);
            bundle.putInt(StringDecoder.decode("", ""), channel.getChid());
            bundle.putInt(StringDecoder.decode("", ""), channel.getLevel());
            bundle.putString(StringDecoder.decode("", ""), channel.getName().getInit());
            bundle.putString(StringDecoder.decode("", ""), String.valueOf(srcBean.getId()));
            bundle.putString(StringDecoder.decode("", ""), srcBean.getSubTitle());
            bundle.putString(StringDecoder.decode("", ""), p.serviceType.name());
            // The video type is BSVOD when the address starts with either of two prefixes, and
            // STATIC otherwise.
            bundle.putString(StringDecoder.decode("", ""), srcUrl.startsWith(StringDecoder.decode("", "")) ||
                    srcUrl.startsWith(StringDecoder.decode("", "")) ? Constants.VIDEO_TYPE.BSVOD.name() :
                    Constants.VIDEO_TYPE.STATIC.name());
            message.setData(bundle);
            Spark.handler.sendMessage(message);
        }
    }
}
