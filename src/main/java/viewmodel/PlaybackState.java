package viewmodel;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;

/** The activity's one state: what plays, its programmes, tracks and the player's menus. */
public class PlaybackState extends ViewModel {
    /** The channel playing. */
    public final MutableLiveData<ChannelBean> channel = new MutableLiveData<>();
    public final MutableLiveData<EpgBeans.EpgBean> currentEpg = new MutableLiveData<>();
    public final MutableLiveData<EpgBeans.EpgBean> nextEpg = new MutableLiveData<>();
    /** The menu over the player: 1 shown, 0 hidden. */
    public final MutableLiveData<Integer> panelState = new MutableLiveData<>();
    /** OK pressed on the player: 0 for a video, 1 for a live channel. */
    public final MutableLiveData<Integer> keyAction = new MutableLiveData<>();
    /** The address handed to the player. */
    public final MutableLiveData<String> url = new MutableLiveData<>();
    /** Key actions of the video page. */
    public final MutableLiveData<Integer> pageAction = new MutableLiveData<>();

    public final ArrayList channelExtras = new ArrayList();
    /** The subtitle tracks of what plays, a video's or a live channel's: one list under its callers' names. */
    public final ArrayList<SubtitleMenu> subtitles = new ArrayList<>();
    public final ArrayList<SubtitleMenu> subtitleMenus = subtitles;
    public final ArrayList<SubtitleMenu> liveSubtitleMenus = subtitles;
    public final ArrayList<SubtitleMenu> audioMenus = new ArrayList<>();
    public boolean needTrackUpdate = true;
    public int subtitleIndex = -1;
    public int audioIndex = -1;

    /** The video playing, its seasons and the sources (episodes) shown. */
    public ChannelBean currentVod;
    public ChannelBean.SourcesBean currentSource;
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
        ArrayList<ChannelBean.SourcesBean> shown = new ArrayList<>(list);
        sources.clear();
        sources.addAll(shown);
        currentSource = shown.get(position);
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 79, position, 0, channel));
    }
}
