package viewmodel;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;

import app.player.PlayerEvent;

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

    public boolean isFirstBrand() {
        return firstBrand;
    }

    /** The menu over the player: 1 shown, 0 hidden. */
    public final MutableLiveData<Integer> panelState = new MutableLiveData<>();
    /** OK pressed on the player: 0 for a video, 1 for a live channel. */
    public final MutableLiveData<Integer> keyAction = new MutableLiveData<>();
    /** The address handed to the player. */
    public final MutableLiveData<String> url = new MutableLiveData<>();
    /** Key actions of the video page. */
    public final MutableLiveData<Integer> pageAction = new MutableLiveData<>();

    public final ArrayList channelExtras = new ArrayList();
    /** The subtitle tracks of a video or a live channel: one list (subtitles) under its callers' names. */
    public final ArrayList<SubtitleMenu> subtitleMenus = subtitles;
    public final ArrayList<SubtitleMenu> liveSubtitleMenus = subtitles;
    public final ArrayList<SubtitleMenu> audioMenus = new ArrayList<>();
    public boolean needTrackUpdate = true;
    public int audioIndex = -1;

    /** The video playing, its seasons and the sources (episodes) shown. */
    public ChannelBean currentVod;
    public final ArrayList<ChannelBean.SourcesBean> sources = new ArrayList<>();
    public final ArrayList<SeasonMenu> seasons = new ArrayList<>();
    public final ArrayList<Integer> seasonNumbers = new ArrayList<>();
    public int seasonIndex;
    public final ArrayList<VodMenu> vodMenus = new ArrayList<>();
    public int menuIndex;
    public final ArrayList settings = new ArrayList();
    public int settingIndex;
    public final ArrayList speeds = new ArrayList();
    public int speedIndex;

    /** The player is in the small preview behind the menu: keys do not show its controls. */
    public boolean isLocked() {
        return Spark.playbackLocked;
    }

    /** Shows the sources of the season at that place of the season list. */
    public void selectSeason(int position) {
        sources.clear();
        sources.addAll(currentVod.getSeasonSources(seasonNumbers.get(position)));
    }

    /** The place of the source playing among the sources shown, or the fallback. */
    public int indexOfCurrent(int fallback) {
        for (int i = 0; i < sources.size(); i++) {
            if (currentSource != null && sources.get(i).getId() == currentSource.getId()) return i;
        }
        return fallback;
    }

    /** Plays the source at that place of the list, from the video it belongs to (step 79). */
    public void playSource(int position, ChannelBean channel, List list) {
        currentVod = channel;
        currentChannel = channel;
        ArrayList<ChannelBean.SourcesBean> shown = new ArrayList<>(list);
        sources.clear();
        sources.addAll(shown);
        currentSource = shown.get(position);
        selectedPage = Math.max(currentSource.getSeason() - 1, 0);
        playPending = true;
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 79, position, 0, channel));
    }
}
