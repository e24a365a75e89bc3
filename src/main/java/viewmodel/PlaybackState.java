package viewmodel;

import android.os.Bundle;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.SubtitleMenu;

import app.player.PlayerEvent;
import strings.StringDecoder;

/** The activity's one shared state. */
public class PlaybackState extends ViewModel {
    /** Set when a page asks for the playing list to play (the player takes over from the menu). */
    public final MutableLiveData<Boolean> playRequest = new MutableLiveData<>();
    /** Whether the home page's brand row takes focus (the brands come first). */
    public boolean firstBrand = true;

    // ---- the live channel and its settings ----
    /** A value that its callers set with {@link #update}. */
    public static class Value<T> extends MutableLiveData<T> {
        public void update(T value) {
            setValue(value);
        }
    }

    /** The live channel that plays, the programme on now and the next. */
    public final Value<ChannelBean> channel = new Value<>();
    public final Value<EpgBeans.EpgBean> currentEpg = new Value<>();
    public final Value<EpgBeans.EpgBean> nextEpg = new Value<>();
    public final Value<PlayerEvent> playerEvent = new Value<>();
    /** The subtitle languages of what plays, and the chosen one's index. */
    public final ArrayList<SubtitleMenu> subtitles = new ArrayList<>();
    public int subtitleIndex = -1;
    /** Where subtitles show: 0 top, 1 bottom; the label names it. */
    public int subtitlePosition;
    public final MutableLiveData<String> subtitlePositionLabel = new MutableLiveData<>();

    // ---- the VOD pages ----
    /** The chosen item and the source to play of it. */
    public ChannelBean currentChannel;
    public ChannelBean.SourcesBean currentSource;
    /** False when the service no longer has the chosen item. */
    public boolean canPlay = true;
    /** Whether the chosen item plays by itself. */
    public boolean autoPlay;
    public boolean playPending;
    /** An item was chosen from a category (not from the favourites). */
    public boolean started;
    /** The season page of the source last played. */
    public int selectedPage;
    public Constants.VIDEO_TYPE serviceType = Constants.VIDEO_TYPE.BSVOD;

    /** The playing list plays: the player takes over, with the chosen item's current source (or its first). */
    public void play() {
        playRequest.setValue(true);
        if (currentChannel == null) return;
        List<ChannelBean.SourcesBean> sources = currentChannel.getSources();
        int position = sources.indexOf(currentSource);
        playSource(position < 0 ? 0 : position, currentChannel, sources);
    }

    /** Plays the source at the position of the list: step 80 with what it plays. */
    public void playSource(int position, ChannelBean channel, List sources) {
        ChannelBean.SourcesBean source = (ChannelBean.SourcesBean) sources.get(position);
        currentChannel = channel;
        currentSource = source;
        selectedPage = Math.max(source.getSeason() - 1, 0);
        playPending = true;
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode("", ""), source.getAddress());
        bundle.putInt(StringDecoder.decode("", ""), channel.getChid());
        bundle.putInt(StringDecoder.decode("", ""), channel.getLevel());
        bundle.putString(StringDecoder.decode("", ""), channel.getName().getInit());
        bundle.putString(StringDecoder.decode("", ""), String.valueOf(source.getId()));
        bundle.putString(StringDecoder.decode("", ""), source.getSubTitle());
        bundle.putString(StringDecoder.decode("", ""), serviceType.name());
        Message message = Message.obtain(Spark.handler, 80);
        message.setData(bundle);
        message.sendToTarget();
    }

    public boolean isFirstBrand() {
        return firstBrand;
    }
}
