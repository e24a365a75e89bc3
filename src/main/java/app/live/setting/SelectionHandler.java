/*
 * Applies a choice made in the live settings panels: mode 0 switches playback to a chosen stream
 * source, and mode 1 switches the subtitle language. Each constructor fixes the mode and what
 * payload holds, either the list of offered sources or the current channel. Both branches end by
 * dismissing the controller's menu.
 */
package app.live.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import app.channel.ChannelManager;
import checks.NullChecks;
import functions.Callback;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;
import viewmodel.PlaybackState;

public final class SelectionHandler implements Callback {
    public final int mode;
    public final Spark spark;
    /**
     * The ArrayList of Source items in mode 0, the ChannelBean in mode 1; invoke casts it to
     * match.
     */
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
                    NullChecks.checkParameter(source, StringDecoder.decode("", ""));
                    Spark spark = this.spark;
                    // Before replaying, automatic source switching and autoplay are turned off,
                    // the current subtitle list is cleared and the channel manager is released.
                    spark.autoSwitchSource = false;
                    spark.playbackState.subtitles.clear();
                    ChannelManager.getInstance().release();
                    ChannelManager.getInstance().autoPlay = false;
                    ArrayList sources = (ArrayList) this.payload;
                    // The chosen item's position in the offered list is passed to play as the
                    // source index; a source not in the list gives -1.
                    int indexOf = sources.indexOf(source);
                    ChannelManager channelManager = ChannelManager.getInstance();
                    ChannelBean channel = channelManager.currentChannel;
                    // With no current channel nothing is replayed, but the selection marks below
                    // are still updated.
                    if (channel != null) {
                        channelManager.play(channel, channelManager.group, indexOf, channelManager.options);
                    }
                    source.getShort_title();
                    LiveSettingsController liveSettingsController = this.controller;
                    liveSettingsController.getClass();
                    int i = 0;
                    // Marks exactly the chosen position as selected and clears the rest; for
                    // example, picking the second of three sources leaves the flags false, true,
                    // false. The negative check throws if the counter wraps past the int range.
                    for (Object item : sources) {
                        int next = i + 1;
                        if (i < 0) {
                            throw new ArithmeticException("Index overflow");
                        }
                        ((Source) item).setSelected(i == indexOf);
                        i = next;
                    }
                    liveSettingsController.getMenu().dismiss();
                    return Callback.UNIT;
                }
            default:
                {
                    SubtitleMenu subtitleMenu = (SubtitleMenu) obj;
                    NullChecks.checkParameter(subtitleMenu, StringDecoder.decode("", ""));
                    LiveSettingsController liveSettingsController = this.controller;
                    // Each subtitle is selected when its language equals the chosen one;
                    // subtitleIndex ends at the last match and keeps its old value when none
                    // match.
                    int size = liveSettingsController.spark.playbackState.subtitles.size();
                    Spark activity = liveSettingsController.spark;
                    for (int i = 0; i < size; i++) {
                        SubtitleMenu subtitleMenu2 = (SubtitleMenu) activity.playbackState.subtitles.get(i);
                        subtitleMenu2.setSelected(Objects.equals(subtitleMenu.getLanguage(), subtitleMenu2.getLanguage()));
                        if (subtitleMenu2.isSelected()) {
                            activity.playbackState.subtitleIndex = i;
                        }
                    }
                    // The loader gets the channel and the chosen menu and runs on the UI thread;
                    // the activity is then given the selected index and the full list.
                    spark.runOnUiThread(new SubtitleLoader((ChannelBean) this.payload, subtitleMenu));
                    PlaybackState viewModel = activity.playbackState;
                    activity.selectSubtitle(viewModel.subtitleIndex, viewModel.subtitles);
                    liveSettingsController.getMenu().dismiss();
                    return Callback.UNIT;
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
