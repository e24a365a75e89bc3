package app.epg;

import com.alibaba.fastjson.JSON;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

/** Work off the main thread, chosen by its mode. Mode 1: parses the channel list, groups it and tells Spark (16). */
public final class ChannelParseThread extends Thread {
    public final int mode;
    public final String body;

    public ChannelParseThread(int mode, String body) {
        this.mode = mode;
        this.body = body;
    }

    @Override
    public void run() {
        if (mode == 1) {
            ChannelGroups.channels = JSON.parseArray(body, ChannelBean.class);
            ChannelGroups.loadGroups();
            Spark.handler.sendEmptyMessage(16);
        }
    }
}
