package app.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.Tracks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;
import org.junit.After;

import app.channel.ChannelManager;
import app.epg.ChannelGroups;
import support.SparkTest;

/** Helpers of the player's tests: a signed-in Spark, channels and videos on the stand-in server, time that runs. */
public abstract class PlayerTest extends SparkTest {
    static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
            RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_BACK,
            MENU = KeyEvent.KEYCODE_MENU;

    @After
    public void forgetLanguages() {
        PreferredLanguages.subtitleLanguage = "";
        PreferredLanguages.audioLanguage = "";
        ChannelManager.getInstance().subtitleLanguages.clear();
        Spark.playerType = 1;
        Spark.panelVisible = false;
        Spark.playbackLocked = false;
        Spark.restrictedUnlocked = false;
    }

    /** Spark signed in with the server's channel list loaded. */
    static Spark signedIn() {
        AppUtils.putInt(1, PlayerStrings.loginTypeKey);
        AppUtils.putString(PlayerStrings.accountKey, "viewer");
        AppUtils.putString(PlayerStrings.passwordKey, "secret");
        ChannelGroups.channels = null;
        Spark spark = startSpark();
        // The groups are whole once the live menu lists them (16): the parsing thread has finished. With the tag
        // groups (22) each tab keeps its page.
        waitFor(() -> ChannelGroups.channels != null && spark.channelFragment.groupAdapter != null
                && AppUtils.getInt(-1, PlayerStrings.layoutModeKey) == 0);
        return spark;
    }

    static ChannelBean channel(int chid) {
        for (Object channel : ChannelGroups.channels) {
            if (((ChannelBean) channel).getChid() == chid) return (ChannelBean) channel;
        }
        throw new AssertionError(chid);
    }

    /** Lets the main looper and the player's clock run, 200 ms at a time, until the condition holds. */
    static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The channel's programmes of today put into the disk cache as the EPG reader keeps them: now and next. */
    static EpgBeans.EpgBean[] putEpg(int chid) {
        long now = System.currentTimeMillis();
        EpgBeans.EpgBean on = programme(chid + "-1", "Now show", now - 600000, now + 1200000);
        EpgBeans.EpgBean next = programme(chid + "-2", "Next show", now + 1200000, now + 3000000);
        HashMap<Long, List<EpgBeans.EpgBean>> days = new HashMap<>();
        days.put(AppUtils.dayStart(now), new ArrayList<>(Arrays.asList(on, next)));
        Spark.cacheManager.put("" + chid, days, 3600);
        return new EpgBeans.EpgBean[] {on, next};
    }

    static EpgBeans.EpgBean programme(String id, String name, long start, long end) {
        EpgBeans.EpgBean bean = new EpgBeans.EpgBean();
        bean.setId(id);
        bean.setName(name);
        bean.setTime(start);
        bean.setEndTime(end);
        return bean;
    }

    /** A video with episodes of the given seasons, each a media address of the server. */
    static ChannelBean video(int... seasons) throws Exception {
        ChannelBean video = new ChannelBean();
        video.setChid(900);
        video.setName(new ChannelBean.NameBean());
        List<ChannelBean.SourcesBean> sources = new ArrayList<>();
        for (int i = 0; i < seasons.length; i++) {
            ChannelBean.SourcesBean source = new ChannelBean.SourcesBean();
            source.setId(i + 1);
            source.setSeason(seasons[i]);
            source.setSubTitle("Episode " + (i + 1));
            source.setAddress(server().url("/media/v" + (i + 1)));
            sources.add(source);
        }
        video.setSources(sources);
        return video;
    }

    /** Plays the episode at that place of the first season through the episode list's listener. */
    static void playEpisode(Spark spark, ChannelBean video, int position) {
        spark.playbackState.currentVod = video;
        spark.playbackState.sources.clear();
        spark.playbackState.sources.addAll(video.getSeasonSources(video.getSources().get(0).getSeason()));
        spark.episodeAdapter.setItems(spark.playbackState.sources);
        new SourceSelectListener(spark).onItemSelected(position, null);
        runUntil(() -> spark.firstFrameRendered);
    }

    /** The language of the selected track of that type, or null. */
    static String selectedLanguage(Spark spark, int type) {
        for (Tracks.Group group : spark.player.getCurrentTracks().getGroups()) {
            if (group.getType() == type && group.isSelected()) return group.getTrackFormat(0).language;
        }
        return null;
    }

    /** Keys as a remote control sends them; arrows that no view takes move the focus, as the window would. */
    static void press(Spark spark, int... keys) {
        for (int key : keys) {
            boolean taken = spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            View focused = spark.getWindow().getDecorView().findFocus();
            int direction = key == UP ? View.FOCUS_UP : key == DOWN ? View.FOCUS_DOWN : key == LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
            View next = taken || focused == null || key < UP || key > RIGHT ? null : focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
