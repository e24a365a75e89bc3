package app.live.setting;

import androidx.lifecycle.o0_2;

import java.io.Serializable;
import java.util.ArrayList;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import player.ChannelManager;
import strings.StringDecoder;
import t9.u_2;
import viewmodel.LiveViewModel;

public final class SelectionHandler implements i9.l_2 {
    public final int mode;
    public final Spark spark;
    public final Serializable payload;
    public final LiveSettingsController controller;

    public SelectionHandler(Spark spark, ArrayList sources, LiveSettingsController controller) {
        this.mode = 0;
        this.spark = spark;
        this.payload = sources;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                {
                    Source source = (Source) obj;
                    j9.i_2.f(source, StringDecoder.decode("", ""));
                    Spark spark = this.spark;
                    spark.autoSwitchSource = false;
                    spark.viewModel.subtitles.clear();
                    ChannelManager.getInstance().release();
                    ChannelManager.getInstance().autoPlay = false;
                    ArrayList sources = (ArrayList) this.payload;
                    int indexOf = sources.indexOf(source);
                    ChannelManager channelManager = ChannelManager.getInstance();
                    ChannelBean channel = channelManager.currentChannel;
                    if (channel != null) {
                        channelManager.play(channel, channelManager.group, indexOf, channelManager.options);
                    }
                    source.getShort_title();
                    LiveSettingsController liveSettingsController = this.controller;
                    liveSettingsController.getClass();
                    int i = 0;
                    for (Object item : sources) {
                        int next = i + 1;
                        if (i < 0) {
                            x8.k_2.P();
                            throw null;
                        }
                        ((Source) item).setSelected(i == indexOf);
                        i = next;
                    }
                    liveSettingsController.getMenu().dismiss();
                    return w8.l_2.a;
                }
            default:
                {
                    SubtitleMenu subtitleMenu = (SubtitleMenu) obj;
                    j9.i_2.f(subtitleMenu, StringDecoder.decode("", ""));
                    LiveSettingsController liveSettingsController = this.controller;
                    int size = liveSettingsController.spark.viewModel.subtitles.size();
                    Spark activity = liveSettingsController.spark;
                    for (int i = 0; i < size; i++) {
                        SubtitleMenu subtitleMenu2 = (SubtitleMenu) activity.viewModel.subtitles.get(i);
                        subtitleMenu2.setSelected(j9.i_2.a(subtitleMenu.getLanguage(), subtitleMenu2.getLanguage()));
                        if (subtitleMenu2.isSelected()) {
                            activity.viewModel.subtitleIndex = i;
                        }
                    }
                    u_2.k(o0_2.d(spark), null, new SubtitleLoader((ChannelBean) this.payload, subtitleMenu, null), 3);
                    LiveViewModel viewModel = activity.viewModel;
                    activity.selectSubtitle(viewModel.subtitleIndex, viewModel.subtitles);
                    liveSettingsController.getMenu().dismiss();
                    return w8.l_2.a;
                }
        }
    }

    public SelectionHandler(LiveSettingsController controller, Spark spark, ChannelBean channel) {
        this.mode = 1;
        this.controller = controller;
        this.spark = spark;
        this.payload = channel;
    }
}
