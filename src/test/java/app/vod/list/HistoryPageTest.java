/*
 * Tests of the history page, run against a started Spark activity under Robolectric by reading
 * what the history fragment's adapter binds. Helpers seed static state before a test adds history
 * and calls refreshHistory: EPG days in the disk cache, the channel map, the stored sign-in keys
 * and Spark.adultMode. refreshAndWait then polls until the adapter holds an ArrayList of the
 * expected size. The last three tests build HistoryAdapter directly to check which entries its
 * filtering keeps. These statics outlive a test, so settle clears adultMode and waits out the HTTP
 * calls still open after each one.
 */
package app.vod.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bitspark.android.Constants.VIDEO_TYPE;
import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.AppUtils;
import org.junit.After;
import org.junit.Test;

import okhttp3.Dispatcher;

import app.channel.ChannelManager;
import app.epg.ChannelGroups;
import app.epg.EpgUtils;
import app.epg.RecentHistory;
import app.player.PlayerStrings;
import cache.CacheManager;
import support.SparkTest;

public class HistoryPageTest extends SparkTest {

    /** Lets the sign-in that Spark starts finish, so that none of its answers reaches the next test. */
    @After
    public void settle() {
        // Some tests set this static flag to true, and it would otherwise carry into the next
        // test's filtering.
        Spark.adultMode = false;
        Dispatcher calls = OkGo.getInstance().client.dispatcher();
        // Polls until OkGo's client dispatcher reports no running and no queued calls.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    /**
     * Gives the static cacheManager a CacheManager over the application's cache directory, so
     * tests that build an adapter without starting Spark still have a cache for epg() to write
     * into.
     */
    private static void cacheOnly() {
        Spark.cacheManager = new CacheManager(SpkApplication.instance.getCacheDir());
    }

    /** Puts a day of programmes for the channel in the disk cache, as the EPG parse would. */
    private static void epg(int chid, EpgBeans.EpgBean... programmes) {
        // The map has one key, today's day start, and the programmes are copied into an ArrayList
        // because Arrays.asList returns a fixed-size list.
        HashMap<Long, List<EpgBeans.EpgBean>> days = new HashMap<>();
        days.put(AppUtils.dayStart(System.currentTimeMillis()), new ArrayList<>(Arrays.asList(programmes)));
        // Stored under EpgUtils.epgKeyPrefix followed by the channel id, for example the prefix
        // plus "101", with a lifetime of 3600.
        Spark.cacheManager.put(EpgUtils.epgKeyPrefix + chid, days, 3600);
    }

    /**
     * Times are minutes relative to now: programme("m2", "Tennis", -60, 60) starts 3,600,000 ms
     * before now and ends 3,600,000 ms after it. Each call reads the clock on its own, so
     * programmes made in one line can differ by a few milliseconds.
     */
    private static EpgBeans.EpgBean programme(String id, String name, long startMinutes, long endMinutes) {
        EpgBeans.EpgBean p = new EpgBeans.EpgBean();
        long now = System.currentTimeMillis();
        p.setId(id);
        p.setName(name);
        p.setTime(now + startMinutes * 60000);
        p.setEndTime(now + endMinutes * 60000);
        return p;
    }

    private static Spark showHistoryPage() {
        Spark spark = startSpark();
        // As once signed in: the history tab keeps its page (before, it leads to the user page).
        AppUtils.putInt(0, PlayerStrings.layoutModeKey);
        // Item 3 is the history tab, chosen without a smooth scroll.
        spark.viewPager.setCurrentItem(3, false);
        // Runs what the page switch posted before the test goes on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return spark;
    }

    /** Name and second column of each row, as the adapter binds them. */
    private static List<String> rows(Spark spark) {
        RecyclerView list = spark.historyFragment.listView;
        HistoryAdapter adapter = spark.historyFragment.adapter;
        List<String> rows = new ArrayList<>();
        // Each position is bound into a freshly created holder, with view type 0, so every item is
        // read even if the list has not laid it out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            HistoryViewHolder holder = (HistoryViewHolder) adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.nameText.getText() + "|" + holder.programNowText.getText());
        }
        return rows;
    }

    private static void refreshAndWait(Spark spark, int expectedRows) {
        spark.historyFragment.refreshHistory();
        // As in filtered(), the ArrayList check waits for the adapter's filtered list to be in
        // place, and the count waits for the expected rows.
        waitFor(() -> spark.historyFragment.adapter.items instanceof ArrayList && spark.historyFragment.adapter.getItemCount() == expectedRows);
    }

    /** Spark signed in, on the history page, with the channel list grouped. */
    private static Spark signedInOnHistoryPage() {
        // Login type 1 with a stored account and password makes the start sign in.
        AppUtils.putInt(1, PlayerStrings.loginTypeKey);
        AppUtils.putString(PlayerStrings.accountKey, "viewer");
        AppUtils.putString(PlayerStrings.passwordKey, "secret");
        // Clearing the channels lets the wait below see only the grouping done by this start.
        ChannelGroups.channels = null;
        Spark spark = showHistoryPage();
        waitFor(() -> ChannelGroups.channels != null && spark.channelFragment.groupAdapter != null);
        return spark;
    }

    @Test
    public void listsWhatWasPlayedNewestFirst() {
        // Seven additions give four rows. The second add of channel 101 shows once, at the top.
        // The catch-up "gone" has no programme in the EPG and is dropped. Late Night stays out
        // until adultMode is set.
        Spark spark = signedInOnHistoryPage();
        epg(101, programme("n1", "Morning News", -10, 20));
        epg(103, programme("m1", "Match of the Day", -120, -60), programme("m2", "Tennis", -60, 60));

        Spark.addHistory(101, "1", "News 24", "HD", "http://127.0.0.1/media/101", VIDEO_TYPE.BSLIVE, 0);
        Spark.addHistory(103, "m1", "Sport One", "Match of the Day", "http://127.0.0.1/m1", VIDEO_TYPE.BSPALYBACK, 5000);
        Spark.addHistory(103, "gone", "Sport One", "Old Match", "http://127.0.0.1/gone", VIDEO_TYPE.BSPALYBACK, 0);
        Spark.addHistory(900, "s2e1", "A Film", "Episode 1", "http://127.0.0.1/film", VIDEO_TYPE.BSVOD, 65000);
        Spark.addHistory(107, "9", "Late Night", "HD", "http://127.0.0.1/media/107", VIDEO_TYPE.BSLIVE, 0);
        Spark.addHistory(106, "8", "News 24 Plus", "HD", "http://127.0.0.1/media/106", null, 0);
        Spark.addHistory(101, "1", "News 24", "HD", "http://127.0.0.1/media/101", VIDEO_TYPE.BSLIVE, 0);

        refreshAndWait(spark, 4);
        // Dates and positions format with a hidden (empty) pattern: only the subtitle follows the position.
        assertEquals(Arrays.asList("News 24|Morning News", "News 24 Plus|Morning News", "A Film| Episode 1",
                "Sport One| Match of the Day"), rows(spark));
        // Row 1 is channel 106, added with a null type, and its type is filled as live.
        assertEquals(VIDEO_TYPE.BSLIVE, ((HistoryBean) spark.historyFragment.adapter.items.get(1)).type);
        assertEquals(View.VISIBLE, spark.historyFragment.listView.getVisibility());
        assertEquals(View.GONE, spark.historyFragment.emptyView.getVisibility());

        Spark.adultMode = true;
        // With adultMode set, Late Night appears between News 24 Plus and A Film.
        refreshAndWait(spark, 5);
        assertEquals("Late Night|", rows(spark).get(2));
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyText() {
        // Nothing is signed in or added, so the refreshed history is empty.
        Spark spark = showHistoryPage();
        refreshAndWait(spark, 0);
        assertEquals(View.GONE, spark.historyFragment.listView.getVisibility());
        assertEquals(View.GONE, spark.historyFragment.headerView.getVisibility());
        assertEquals(View.VISIBLE, spark.historyFragment.emptyView.getVisibility());
    }

    private static boolean press(Spark spark, int keyCode) {
        // Only the result of the key-down is returned; the key-up is sent so the key is not left
        // pressed.
        boolean handled = spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return handled;
    }

    /** Lets the main looper run, with its clock, until the condition holds: the player plays as time passes. */
    private static void runUntil(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll advances the main looper's clock by 200 ms, so delayed work posted by the
            // player runs between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void whatPlaysIsListedNewestFirstAndOkPlaysAnEntryAgainAtItsPosition() throws Exception {
        Spark spark = signedInOnHistoryPage();
        // Plays channel 105 live first, which becomes the older history entry.
        ChannelManager.getInstance().play((ChannelBean) ChannelGroups.channelsById.get(105), true, 0, "");
        runUntil(() -> spark.videoUrl.endsWith("/media/105") && spark.firstFrameRendered);
        // A VOD title built from JSON, whose single source 5011 points at the test server's
        // /media/501.
        ChannelBean video = JSON.parseObject("{\"chid\": 501, \"name\": {\"init\": \"Big River\"}, \"sources\": [{\"id\": 5011, "
                + "\"subTitle\": \"Film\", \"address\": \"" + server().url("/media/501") + "\"}]}", ChannelBean.class);
        spark.playbackState.playSource(0, video, video.getSources());
        // Waiting past 3000 ms of playback gives the entry a resume position worth checking.
        runUntil(() -> spark.videoUrl.endsWith("/media/501") && spark.player.getCurrentPosition() > 3000);

        refreshAndWait(spark, 2);
        assertEquals(Arrays.asList("Big River| Film", "Cartoon Time|"), rows(spark));
        assertEquals(View.VISIBLE, spark.historyFragment.headerView.getVisibility());
        spark.historyFragment.listView.requestFocus();
        // UP from the top of the list is not handled, so it returns false.
        assertFalse(press(spark, KeyEvent.KEYCODE_DPAD_UP));
        press(spark, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(press(spark, KeyEvent.KEYCODE_DPAD_DOWN));
        // The centre key plays the live entry, channel 105, which stops the VOD and stores where
        // it stopped.
        press(spark, KeyEvent.KEYCODE_DPAD_CENTER);
        runUntil(() -> spark.videoUrl.endsWith("/media/105") && spark.isLive() && spark.firstFrameRendered);
        long stoppedAt = RecentHistory.findHistory(501, "5011").lastPosition;
        assertTrue(stoppedAt > 3000);

        refreshAndWait(spark, 2);
        // Playing the live channel moved it to the top, so Big River is now second.
        assertEquals(Arrays.asList("Cartoon Time|", "Big River| Film"), rows(spark));
        spark.historyFragment.listView.requestFocus();
        press(spark, KeyEvent.KEYCODE_DPAD_DOWN);
        press(spark, KeyEvent.KEYCODE_DPAD_CENTER);
        runUntil(() -> spark.videoUrl.endsWith("/media/501") && spark.firstFrameRendered);
        // The entry resumes at or after the position stored when it was left.
        assertTrue(spark.player.getCurrentPosition() >= stoppedAt);
    }

    private static HistoryAdapter adapterOf(HistoryBean... entries) {
        // Arrays.asList gives a list that is not a java.util.ArrayList, which lets filtered() tell
        // when the adapter has swapped in its own list.
        return new HistoryAdapter(Arrays.asList(entries), VIDEO_TYPE.BSVOD);
    }

    private static HistoryBean entry(int chid, String subId, VIDEO_TYPE type, String address) {
        HistoryBean h = new HistoryBean();
        h.chid = chid;
        h.subId = subId;
        // The name repeats the sub id, so entries are told apart by their sub id alone.
        h.name = subId;
        h.type = type;
        h.address = address;
        return h;
    }

    private static List<HistoryBean> filtered(HistoryAdapter adapter) {
        // The adapter filters its list when it is made: the filtered list replaces it.
        waitFor(() -> adapter.items instanceof ArrayList);
        return adapter.items;
    }

    /**
     * Arguments are pairs of chid and level: channels(7, 18, 8, 17) makes channel 7 at level 18
     * and channel 8 at level 17. With no arguments the map is left empty, and an odd count throws
     * on the missing level.
     */
    private static void channels(int... chidAndLevel) {
        ChannelGroups.channelsById = new HashMap();
        for (int i = 0; i < chidAndLevel.length; i += 2) {
            ChannelBean c = new ChannelBean();
            c.setChid(chidAndLevel[i]);
            c.setLevel(chidAndLevel[i + 1]);
            ChannelGroups.channelsById.put(c.getChid(), c);
        }
    }

    @Test
    public void liveAndCatchUpEntriesNeedTheirChannelAndProgramme() {
        // Channel 1 exists, and its EPG has only the programme "kept".
        cacheOnly();
        channels(1, 0);
        epg(1, programme("kept", "Kept", -90, -30));
        HistoryBean live = entry(1, "s", VIDEO_TYPE.BSLIVE, null);
        HistoryBean catchUp = entry(1, "kept", VIDEO_TYPE.BSPALYBACK, null);
        // The live entry on channel 2 is dropped because channel 2 is not in the map. The catch-up
        // "expired" has no programme in channel 1's EPG, and the catch-up on channel 2 has neither
        // a channel nor an EPG.
        List<HistoryBean> kept = filtered(adapterOf(live, entry(2, "s", VIDEO_TYPE.BSLIVE, null), catchUp,
                entry(1, "expired", VIDEO_TYPE.BSPALYBACK, null), entry(2, "kept", VIDEO_TYPE.BSPALYBACK, null)));
        assertEquals(Arrays.asList(live, catchUp), kept);
    }

    @Test
    public void levelEighteenChannelsAreLeftOutUnlessAdultMode() {
        cacheOnly();
        channels(7, 18, 8, 17);
        epg(7, programme("p", "P", -90, -30));
        HistoryBean[] entries = {entry(7, "s", VIDEO_TYPE.BSLIVE, null), entry(7, "p", VIDEO_TYPE.BSPALYBACK, null),
                entry(7, "v", VIDEO_TYPE.BSVOD, null), entry(7, "x", VIDEO_TYPE.STATIC, null), entry(8, "s", VIDEO_TYPE.BSLIVE, null)};
        // On level-18 channel 7, the live, catch-up and VOD entries are dropped and the STATIC
        // entry stays. The live entry on level-17 channel 8 also stays.
        assertEquals(Arrays.asList(entries[3], entries[4]), filtered(adapterOf(entries)));
        Spark.adultMode = true;
        // With adultMode set, all five entries are kept, in their order.
        assertEquals(Arrays.asList(entries), filtered(adapterOf(entries)));
    }

    @Test
    public void entriesWithoutATypeTakeOneFromTheirAddress() {
        channels();
        HistoryBean withAddress = entry(5, "s", null, "http://127.0.0.1/media/5");
        // The entry with neither a type nor an address is dropped.
        List<HistoryBean> kept = filtered(adapterOf(withAddress, entry(6, "s", null, null)));
        // The address markers are hidden (empty), so the first one, live, always matches.
        assertEquals(Arrays.asList(withAddress), kept);
        assertEquals(VIDEO_TYPE.BSLIVE, withAddress.type);
    }
}
