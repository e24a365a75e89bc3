package home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.ListUtils;

import app.home.ConfigFlags;
import viewmodel.PlaybackState;

/** A VOD item's info: whether the service still has it and whether it plays by itself; kept, and played if so. */
public final class ChannelInfoCallback extends StringCallback {
    public final ConfigFlags flags;
    public final String chid;
    public final ChannelBean channel;
    public final int position;

    public ChannelInfoCallback(ConfigFlags flags, String chid, ChannelBean channel, int position) {
        this.flags = flags;
        this.chid = chid;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onSuccess(Response<String> response) {
        JSONObject answer = JSON.parseObject(response.body());
        PlaybackState state = flags.playParams;
        state.canPlay = answer.getIntValue("code") == 0;
        if (!state.canPlay) {
            return;
        }
        boolean autoPlay = answer.getBooleanValue("autoPlay");
        flags.playStates.put(chid, autoPlay);
        state.autoPlay = autoPlay;
        if (autoPlay && !channel.getSources().isEmpty()) {
            state.play();
        }
    }

    /** The chosen item is no longer being asked about. */
    @Override
    public void onFinish() {
        ListUtils.instance.busy = false;
    }
}
