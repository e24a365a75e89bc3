/*
 * Tests how service answers become shared data. It covers the channel list grouped by type and
 * cached with a time header, the fallback to a cached copy on a network error, the tag groups
 * under Recommend, and the EPG download. It also covers the programmes on now and next read from
 * the cached EPG, server messages in a popup, and recent history kept in the cache. Before each
 * test, recordSteps puts a Steps in Spark.handler, creates a CacheManager in a new temporary
 * folder, clears the channels and zeroes the clock offset. clockBack zeroes the static offset
 * again after each test.
 */
package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.uplay.android.babu.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.GroupL1;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.LimitQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cache.CacheManager;
import codec.CodecUtils;
import support.SparkTest;

public class ServiceDataTest extends SparkTest {
    private Steps steps;

    @Before
    public void recordSteps() throws IOException {
        steps = new Steps();
        Spark.handler = steps;
        Spark.cacheManager = new CacheManager(Files.createTempDirectory("cache").toFile());
        ChannelGroups.channels = null;
        AppUtils.timeOffset = 0;
    }

    @After
    public void clockBack() {
        AppUtils.timeOffset = 0;
    }

    /**
     * Reads a stub answer from stubs/data as UTF-8 text; these are the bodies fed to the
     * callbacks.
     */
    private static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/data", name)), "UTF-8");
    }

    /**
     * Returns the shared group for that id, or null where none was built, as the check on
     * group(15) relies on.
     */
    private static Group group(int id) {
        return (Group) ChannelGroups.groupsByType.get(id);
    }

    /**
     * Lists the channel ids in the group's own order, so the asserts check order as well as
     * membership.
     */
    private static List<Integer> chids(Group group) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean channel : group.channnels) ids.add(channel.getChid());
        return ids;
    }

    @Test
    public void theChannelListIsGroupedAndCachedWithItsTimeHeader() throws Exception {
        // Mode 0 of TaskCallback takes the channel list. The wait covers both the groups and the
        // cached file, because the file can appear apart from the groups.
        OkGo.get(server().url("/channels")).execute(new TaskCallback(0, null));
        waitFor(() -> ChannelGroups.groupsByType != null && ChannelGroups.groupsByType.get(-3) != null
                && Spark.cacheManager.storage.getFile("").exists());
        assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106), chids(group(-3)));
        assertEquals(Arrays.asList(101, 103), chids(group(-4)));
        assertTrue(group(-5).channnels.isEmpty());
        assertEquals(Arrays.asList(101, 102, 106), chids(group(11)));
        // The level-18 channel stands only in its restricted group; tags of type 104 make no group.
        assertEquals(Arrays.asList(107), chids(group(19)));
        assertTrue(group(19).restrictedAccess);
        assertNull(group(15));
        // The copy can exist before it is complete, so the test waits for its length before
        // reading the header.
        waitFor(() -> Spark.cacheManager.storage.getFile("").length() > 100);
        byte[] cached = Files.readAllBytes(Spark.cacheManager.storage.getFile("").toPath());
        // A copy that has just been written must start with a time header and must not count as
        // stale.
        assertTrue(CodecUtils.hasTimeHeader(cached));
        assertFalse(CodecUtils.isStale(cached));
    }

    @Test
    public void onANetworkErrorAFreshCopyIsUsedAStaleOneRemovedAndWithNoneStepTwentyOne() throws Exception {
        File copy = Spark.cacheManager.storage.getFile("");
        // A copy headed with CodecUtils.timeHeader(60) is used on the network error, so the seven
        // stub channels come from it.
        Files.write(copy.toPath(), (CodecUtils.timeHeader(60) + data("channels.json")).getBytes("UTF-8"));
        new TaskCallback(0, null).onError(new Response<>(null, -1, null, null, new IOException("down")));
        waitFor(() -> ChannelGroups.channels != null);
        assertEquals(7, ChannelGroups.channels.size());

        // This hand-written header marks the copy as stale. The copy is deleted at once, and with
        // no channels step 21 is sent.
        Files.write(copy.toPath(), ("1000-60 " + data("channels.json")).getBytes("UTF-8"));
        new TaskCallback(0, null).onError(new Response<>(null, -1, null, null, new IOException("down")));
        assertFalse(copy.exists());
        waitFor(() -> steps.seen.contains(21));

        steps.seen.clear();
        // With the copy gone, a further network error goes straight to step 21.
        new TaskCallback(0, null).onError(new Response<>(null, -1, null, null, new IOException("down")));
        waitFor(() -> steps.seen.contains(21));
    }

    @Test
    public void tagGroupsAreSortedAndBuiltUnderRecommend() throws Exception {
        // Mode 2 of TaskCallback takes the tag groups. Step 22 follows whether the body parses or,
        // as further down, does not.
        new TaskCallback(2, null).onSuccess(new Response<>(data("groups.json"), 200, "OK", null, null));
        waitFor(() -> steps.seen.contains(22));
        List<Integer> order = new ArrayList<>();
        for (GroupBeanModel model : ChannelGroupManager.groupModels) order.add(model.group_id);
        // The order is checked against the stub, so the sorting is tested and not only the
        // loading.
        assertEquals(Arrays.asList(21, 22, 23), order);
        assertEquals(11, ChannelGroupManager.groupModels.get(0).items.get(0).getId());
        GroupL1 recommend = (GroupL1) ChannelGroupManager.groupLevelOneById.get(0);
        assertEquals("Recommend", recommend.name);
        // Recommend's groups are compared as a set, so their order is not part of the rule.
        assertEquals(new java.util.HashSet<>(Arrays.asList(-10, -5)), recommend.groups);
        assertEquals(4, ChannelGroupManager.groupLevelOneById.size());
        assertTrue(((Group) ChannelGroupManager.groupsById.get(23)).restrictedAccess);
        assertEquals(19, ChannelGroupManager.getTagBeanById(19).getId());

        steps.seen.clear();
        new TaskCallback(2, null).onSuccess(new Response<>("not json", 200, "OK", null, null));
        waitFor(() -> steps.seen.contains(22));
    }

    @Test
    public void theEpgFileIsDownloadedAndItsFailureIsStepThirty() throws Exception {
        String folder = Files.createTempDirectory("files").toString();
        EpgUtils epgUtils = new EpgUtils();
        epgUtils.displayFormat = new java.text.SimpleDateFormat("HH:mm");
        OkGo.get(server().url("/epg")).execute(new EpgDownloadCallback(epgUtils, folder, "epg.json"));
        File file = new File(folder, "epg.json");
        // The file is whole once the request has ended.
        waitFor(() -> file.length() > 0 && OkGo.getInstance().client.dispatcher().runningCallsCount() == 0);
        assertFalse(JSON.parseArray(new String(Files.readAllBytes(file.toPath()), "UTF-8")).isEmpty());
        // A path the test server lacks must end in step 30, the download failure.
        OkGo.get(server().url("/missing")).execute(new EpgDownloadCallback(epgUtils, folder, "epg.json"));
        waitFor(() -> steps.seen.contains(30));
    }

    /**
     * Builds a programme whose id and name are the same string, so either one can be asserted.
     */
    private static EpgBeans.EpgBean programme(String id, long start, long end) {
        EpgBeans.EpgBean bean = new EpgBeans.EpgBean();
        bean.setId(id);
        bean.setName(id);
        bean.setTime(start);
        bean.setEndTime(end);
        return bean;
    }

    @Test
    public void theProgrammeOnNowAndTheNextComeFromTheCachedEpgAcrossTheDayBoundary() {
        // Taking dayStart of a time 36 hours past today's start gives tomorrow's start even on a
        // day that is not 24 hours long. For example, on a 23-hour day, start plus 36 hours is 13
        // hours into tomorrow.
        long today = AppUtils.dayStart(System.currentTimeMillis());
        long tomorrow = AppUtils.dayStart(today + 36 * 3600000L);
        HashMap<Long, List<EpgBeans.EpgBean>> days = new HashMap<>();
        // Today's list has "a" until an hour before midnight and "b" in the last hour. Tomorrow's
        // list has "c" in its first hour. Both lists are cached under the key "101".
        days.put(today, new ArrayList<>(Arrays.asList(programme("a", today, tomorrow - 3600000L),
                programme("b", tomorrow - 3600000L, tomorrow))));
        days.put(tomorrow, new ArrayList<>(Arrays.asList(programme("c", tomorrow, tomorrow + 3600000L))));
        Spark.cacheManager.put("101", days, 3600);
        // Half an hour before midnight: "b" is on, "c" of the next day follows.
        AppUtils.timeOffset = tomorrow - 1800000L - System.currentTimeMillis();
        List<?> now = EpgUtils.getCurrentPrograms(101);
        assertEquals("b", ((EpgBeans.EpgBean) now.get(0)).getId());
        assertEquals("c", ((EpgBeans.EpgBean) now.get(1)).getId());
        // One minute after today's start, "a" is on and "b" is next, both taken from today's list.
        AppUtils.timeOffset = today + 60000L - System.currentTimeMillis();
        now = EpgUtils.getCurrentPrograms(101);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(((EpgBeans.EpgBean) now.get(0)).getId(), ((EpgBeans.EpgBean) now.get(1)).getId()));
        // Channel 102 has nothing cached, so no list comes back.
        assertNull(EpgUtils.getCurrentPrograms(102));
        assertEquals("c", EpgUtils.findEpg(101, "c").getName());
        // Channel 106 shares 101's guide through epgSameAs, so its guide id is 101.
        ChannelBean shared = new ChannelBean();
        shared.setChid(106);
        shared.setEpgSameAs(101);
        assertEquals(101, EpgUtils.getEpgChannelId(shared));
    }

    @Test
    public void serverMessagesAreJoinedInThePopupClosedAfterTwentySeconds() throws Exception {
        Spark spark = startSpark();
        Spark.handler = steps;
        // The popup needs an anchor view, and the started activity's main layout serves as that
        // anchor.
        MessagePopup popup = new MessagePopup();
        popup.anchorView = spark.findViewById(R.id.main_layout);
        new MessageListCallback(popup, spark).onSuccess(new Response<>(data("messages.json"), 200, "OK", null, null));
        assertTrue(popup.popupWindow.isShowing());
        TextView body = popup.popupWindow.getContentView().findViewById(R.id.message_body);
        // The messages are joined with a newline in the order the stub lists them.
        assertEquals("Welcome to Spark.\nSport One shows the cup final tonight at 20:00.", body.getText().toString());
        // Idling past twenty seconds lets the popup's close run: its window is dropped and step 50
        // is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(popup.popupWindow);
        assertTrue(steps.seen.contains(50));

        MessagePopup other = new MessagePopup();
        // An unreadable body shows no popup. A failed request posts step 651, which appears once
        // the main looper is idled.
        new MessageListCallback(other, spark).onSuccess(new Response<>("<html>", 200, "OK", null, null));
        assertNull(other.popupWindow);
        new MessageListCallback(other, spark).onError(new Response<>(null, -1, null, null, new IOException()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(steps.seen.contains(651));
    }

    @Test
    public void recentHistoryReadsItsQueuesFromTheCacheAndSavesARecentChannel() throws Exception {
        RecentHistory history = new RecentHistory();
        // The recent-channels queue is limited to 100 entries.
        assertEquals(100, RecentHistory.recentChannels.limit);
        ChannelBean channel = JSON.parseArray(data("channels.json"), ChannelBean.class).get(0);
        RecentHistory.recentChannels.add(channel);
        ChannelBean renamed = JSON.parseArray(data("channels.json"), ChannelBean.class).get(0);
        renamed.getName().setInit("News 24 HD");
        // A renamed copy of the same stub channel replaces the kept one. A new RecentHistory then
        // reads the queues back from the cache and shows the new name.
        history.updateRecentChannel(renamed);
        new RecentHistory();
        LimitQueue<?> read = RecentHistory.recentChannels;
        assertEquals("News 24 HD", ((ChannelBean) read.get(0)).getName().getInit());
        // The hidden keys are one key: the queues read back are the one saved.
        assertEquals(1, RecentHistory.playHistory.size());
        // The channel list's text copy under that key is no queue: new ones are made.
        Spark.cacheManager.putText("", CodecUtils.timeHeader(60) + data("channels.json"));
        new RecentHistory();
        assertTrue(RecentHistory.recentChannels.isEmpty());
        assertNotNull(RecentHistory.playHistory);
    }
}
