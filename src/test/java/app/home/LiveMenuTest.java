/*
 * Robolectric tests drive the live menu fragment of a started Spark activity through its group
 * list, channel list, EPG list and search field, then check visibility, focus, toasts and the
 * playback state. The tests press keys, focus rows and answer password dialogs to get there. Each
 * test starts after openLiveMenu has reset the static flags, shared preferences and ChannelGroups
 * caches that would otherwise carry over from an earlier test. start waits for sign-in to fill the
 * groups, seeds channel 101's guide in the cache, shows page 0 and builds the groups; the other
 * helpers read and act on the laid-out rows. Each action that posts work is followed by settle, so
 * the main looper runs it before the asserts.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.uplay.android.babu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.AppUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapter.EpgAdapter;
import app.channel.ChannelManager;
import app.epg.ChannelGroups;
import app.epg.EpgUtils;
import app.player.PlayerStrings;
import support.SparkTest;

public class LiveMenuTest extends SparkTest {
    /**
     * One hour in milliseconds; every programme built below lasts exactly this long.
     */
    private static final long HOUR = 3600000L;
    private Spark spark;
    private LiveChannelFragment menu;
    private RadioButton tab;

    @Before
    public void openLiveMenu() {
        // Static state on Spark, LiveChannelFragment, EpgAdapter and ChannelGroups outlives a
        // single test, so it is put back before each one.
        Spark.restrictedUnlocked = false;
        Spark.backDisabled = false;
        LiveChannelFragment.lastChid = 0;
        LiveChannelFragment.restrictedTipCount = 0;
        // Empties the preferences file with the empty name, where the favourite test stores its
        // channel ids, so no channel starts as a favourite.
        SpkApplication.instance.getSharedPreferences("", 0).edit().clear().commit();
        EpgAdapter.playingEpgId = "";
        // Setting these to null is also what lets the wait in start tell a fresh load from the
        // previous test's groups.
        ChannelGroups.channels = null;
        ChannelGroups.groupsByType = null;
    }

    /**
     * Starts Spark (sign-in loads the channel list), puts News 24's EPG in the cache as EpgParseThread keeps it
     * (by day, in time order), and shows the live menu's page.
     */
    private void start() {
        spark = startSpark();
        // Signed in with the tag groups (22): the live tab keeps its page.
        waitFor(() -> ChannelGroups.groupsByType != null && ChannelGroups.groupsByType.get(19) != null
                && AppUtils.getInt(-1, PlayerStrings.layoutModeKey) == 0);
        // p0 starts five hours before today's day start, so it lands in yesterday's list. p2 ran
        // from 30 minutes ago to 30 minutes ahead, so it is on now, and p3 is next. Only p0 and p1
        // have an address. Near midnight p1 or p2 can fall under yesterday, since each is keyed by
        // its own day start.
        long now = System.currentTimeMillis();
        HashMap<Long, ArrayList<EpgBeans.EpgBean>> epg = new HashMap<>();
        for (EpgBeans.EpgBean p : Arrays.asList(programme("p0", "Yesterday", AppUtils.dayStart(now) - 5 * HOUR, "http://x/p0"),
                programme("p1", "Morning", now - 2 * HOUR, "http://x/p1"), programme("p2", "Now On", now - HOUR / 2, ""),
                programme("p3", "Later", now + HOUR / 2, ""))) {
            // Creates each day's list on first use; the programmes are added in the order above,
            // so each day's list stays sorted by start time.
            epg.computeIfAbsent(AppUtils.dayStart(p.getTime()), k -> new ArrayList<>()).add(p);
        }
        // Puts the map under channel 101's guide key with 3600 as its lifetime, so the menu finds
        // this guide for News 24.
        Spark.cacheManager.put(EpgUtils.epgKeyPrefix + 101, epg, 3600);
        tab = spark.menuTab;
        menu = spark.channelFragment;
        // Switches to page 0 without animation before the groups are set up.
        spark.viewPager.setCurrentItem(0, false);
        settle();
        menu.setupGroups();
        settle();
    }

    /**
     * Builds a one-hour programme; an empty url means it has no playback address.
     */
    private static EpgBeans.EpgBean programme(String id, String name, long start, String url) {
        EpgBeans.EpgBean p = new EpgBeans.EpgBean();
        p.setId(id);
        p.setName(name);
        p.setTime(start);
        p.setEndTime(start + HOUR);
        p.setPlaybackUrl(url);
        return p;
    }

    private static void settle() {
        // Advances the main looper by 500 ms of fake time, so posted and delayed work due by then
        // runs before the next assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void press(int keyCode) {
        // A full press, down then up, goes through the activity so both its key handling and the
        // focused view see it.
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    private View focused() {
        return spark.getWindow().getDecorView().findFocus();
    }

    private View item(VerticalGridView list, int position) {
        // Returns the laid-out row at an adapter position, or null when that position has no view.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private View group(int id) {
        // Finds a group's row by the index of its id in the adapter's id list.
        return item(menu.groupList, menu.groupAdapter.groupIds.indexOf(id));
    }

    private List<String> channelNames() {
        // Reads only the attached channel rows; as the asserts show, each name is prefixed with
        // the channel number, e.g. "1News 24".
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.channelList.getChildCount(); i++) {
            names.add(((TextView) menu.channelList.getChildAt(i).findViewById(R.id.channel_name)).getText().toString());
        }
        return names;
    }

    private View epgRow(int group, int child) {
        long packed = ExpandableListView.getPackedPositionForChild(group, child);
        // getChildAt counts only attached rows, so the flat position of the day and programme is
        // offset by the first visible position.
        return menu.epgList.getChildAt(menu.epgList.getFlatListPosition(packed) - menu.epgList.getFirstVisiblePosition());
    }

    private void openNews() {
        start();
        group(11).requestFocus();
        settle();
    }

    /** Answers the password dialog: cancels it (null) or confirms the password. */
    private void passwordDialog(String password) {
        // Takes the newest dialog, so this must run right after the step that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (password != null) {
            findEdit((ViewGroup) dialog.getWindow().getDecorView()).setText(password);
        }
        // A password is typed into the first EditText found, then the positive button is pressed;
        // null presses the negative button without typing.
        dialog.getButton(password == null ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Depth-first search for the first EditText under the group; returns null when there is none.
     */
    private static EditText findEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            EditText inner = child instanceof ViewGroup ? findEdit((ViewGroup) child) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void browseListsTheSortedGroupsThenAGroupsChannelsAndTheFocusedChannelsEpg() {
        start();
        // Negative ids come first, then the tag groups in ascending id order.
        assertEquals(Arrays.asList(-5, -4, -3, 11, 12, 13, 14, 19), menu.groupAdapter.groupIds);
        group(11).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, menu.channelList.getVisibility());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Group 11 holds three channels; RIGHT moves focus from the group into its channel list.
        assertEquals(Arrays.asList("1News 24", "2World News", "6News 24 Plus"), channelNames());
        View news = item(menu.channelList, 0);
        // Only News 24 has a cached guide, so only its row shows the programme on now; World News
        // hides that line.
        assertEquals("Now On", ((TextView) news.findViewById(R.id.program_item)).getText().toString());
        assertEquals(View.GONE, item(menu.channelList, 1).findViewById(R.id.program_item).getVisibility());
        item(menu.channelList, 1).requestFocus();
        // With World News focused the EPG stays hidden; focusing News 24 again shows it for chid
        // 101 with the current day expanded.
        assertEquals(View.GONE, menu.epgList.getVisibility());
        item(menu.channelList, 0).requestFocus();
        settle();
        assertEquals(View.VISIBLE, menu.epgList.getVisibility());
        assertEquals(101, menu.epgAdapter.channelIndex);
        assertTrue(menu.epgList.isGroupExpanded(menu.epgAdapter.currentGroup));
    }

    @Test
    public void searchListsMatchingChannelsByNumberNeverAdultOrRestrictedOnesAndNoneForNoText() {
        start();
        menu.searchEdit.setText("N");
        settle();
        // Sport One, Cinema and Cartoon Time contain only a lowercase n, so matching ignores case;
        // Late Night also contains N yet is never listed.
        assertEquals(Arrays.asList("1News 24", "2World News", "3Sport One", "4Cinema", "5Cartoon Time", "6News 24 Plus"),
                channelNames());
        ((ChannelBean) ChannelGroups.channelsById.get(104)).getTags().get(0).setRestrictedAccess(true);
        // With Cinema's first tag restricted, its own name finds nothing and the list is hidden.
        menu.searchEdit.setText("cinema");
        settle();
        assertEquals(View.GONE, menu.channelList.getVisibility());
        // Empty text hides the list instead of listing every channel.
        menu.searchEdit.setText("");
        settle();
        assertEquals(View.GONE, menu.channelList.getVisibility());
        // A level above 18 is restricted too: neither found nor grouped under an open tag.
        ((ChannelBean) ChannelGroups.channelsById.get(106)).setLevel(21);
        // Groups are rebuilt so the new level takes effect; group 11 drops from three channels to
        // two.
        ChannelGroups.loadGroups();
        assertEquals(2, ((Group) ChannelGroups.groupsByType.get(11)).channnels.size());
        menu.searchEdit.setText("News");
        settle();
        assertEquals(Arrays.asList("1News 24", "2World News"), channelNames());
    }

    @Test
    public void okOnAChannelPlaysItAndPutsItsNowAndNextInTheViewModel() {
        openNews();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on News 24 makes it current in group 11 and publishes p2 as now and p3 as next from
        // the seeded guide.
        assertEquals(101, ChannelManager.getInstance().currentChannel.getChid());
        assertEquals(11, ChannelManager.getInstance().currentGroupId);
        assertEquals(101, spark.playbackState.channel.getValue().getChid());
        assertEquals("Now On", spark.playbackState.currentEpg.getValue().getName());
        assertEquals("Later", spark.playbackState.nextEpg.getValue().getName());
        // Cinema has a guide with nothing on now and no address: it is not played, and neither now nor next is
        // left from News 24.
        HashMap<Long, ArrayList<EpgBeans.EpgBean>> past = new HashMap<>();
        long now = System.currentTimeMillis();
        // Cinema's only programme ran from three hours ago to two hours ago.
        past.put(AppUtils.dayStart(now), new ArrayList<>(Arrays.asList(programme("c0", "Earlier", now - 3 * HOUR, ""))));
        Spark.cacheManager.put(EpgUtils.epgKeyPrefix + 104, past, 3600);
        ChannelBean cinema = (ChannelBean) ChannelGroups.channelsById.get(104);
        cinema.getSources().get(0).setAddress("");
        // Passing true takes the same path as pressing OK on the row.
        menu.onChannelSelected(true, cinema);
        assertEquals(101, ChannelManager.getInstance().currentChannel.getChid());
        assertNull(spark.playbackState.currentEpg.getValue());
        assertNull(spark.playbackState.nextEpg.getValue());
        // A channel without sources is not played either.
        ChannelBean bare = (ChannelBean) ChannelGroups.channelsById.get(103);
        bare.getSources().clear();
        menu.onChannelSelected(true, bare);
        assertEquals(101, ChannelManager.getInstance().currentChannel.getChid());
        // World News has a source but no cached guide, so it plays with now and next both null.
        item(menu.channelList, 1).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(102, ChannelManager.getInstance().currentChannel.getChid());
        assertNull(spark.playbackState.currentEpg.getValue());
        assertNull(spark.playbackState.nextEpg.getValue());
    }

    @Test
    public void aLevel18ChannelAsksForTheAccountPasswordFirst() {
        start();
        // The account password is 1234; the dialog is checked against it.
        AppUtils.putString(PlayerStrings.passwordKey, "1234");
        ChannelBean adult = (ChannelBean) ChannelGroups.channelsById.get(107);
        menu.playChannel(adult);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second request while the dialog is open shows no new dialog.
        menu.playChannel(adult);
        assertSame(first, ShadowDialog.getLatestDialog());
        passwordDialog("0000");
        // A wrong password shows a toast, does not play the channel and clears the dialog flag, so
        // a later request can ask again.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNotEquals(adult, ChannelManager.getInstance().currentChannel);
        assertFalse(menu.isDialogShowing);
        menu.playChannel(adult);
        passwordDialog("1234");
        // The right password plays the adult channel and sets the session's unlocked flag.
        assertSame(adult, ChannelManager.getInstance().currentChannel);
        assertTrue(Spark.restrictedUnlocked);
    }

    @Test
    public void epgDaysExpandAndCollapseAndAPastProgrammeWithAnAddressPlaysAsCatchUp() {
        openNews();
        // The first RIGHT enters the channel list, the second enters News 24's EPG with today
        // expanded.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        int today = menu.epgAdapter.currentGroup;
        assertTrue(menu.epgList.isGroupExpanded(today));
        Steps steps = new Steps();
        Spark.handler = steps;
        // OK on the focused programme row sets no playing id.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("", EpgAdapter.playingEpgId);
        menu.epgList.setSelectedGroup(today);
        settle();
        // OK on a day header toggles it, and the adapter's own expanded flag follows; a second OK
        // expands today again.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(menu.epgList.isGroupExpanded(today));
        assertFalse(menu.epgAdapter.currentGroupExpanded);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(menu.epgAdapter.currentGroupExpanded);
        // Group 0 holds p0, which ended before now and has an address.
        menu.epgList.setSelectedGroup(0);
        settle();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(menu.epgList.isGroupExpanded(0));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Moving onto p0 sends nothing to the handler; only OK does.
        assertTrue(steps.seen.isEmpty());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Playing p0 sends the single message 80 to Spark.handler, records p0 as playing,
        // activates its row and keeps focus in the EPG area.
        assertEquals(Arrays.asList(80), steps.seen);
        assertEquals("p0", EpgAdapter.playingEpgId);
        assertTrue(epgRow(0, 0).isActivated());
        assertEquals(menu.focusArea, player.FocusArea.EPG);
    }

    @Test
    public void longPressAddsAFavouriteWithAToastAndTheGroupsAreReadAgain() {
        openNews();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // A long press on the focused News 24 row adds it; the groups are then read again, so the
        // adapter's map has the same keys as ChannelGroups.groupsByType.
        focused().performLongClick();
        settle();
        assertEquals("News 24 added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(ChannelGroups.groupsByType.keySet(), menu.groupAdapter.groupMap.keySet());
    }

    @Test
    public void removingTheLastFavouriteHidesTheListAndTheMenuTakesTheFocus() {
        start();
        // Stores 101 as the only favourite, rebuilds the groups and drops the adapter so
        // setupGroups lists them anew; the menu then opens on group -5 with News 24 alone.
        SpkApplication.instance.getSharedPreferences("", 0).edit().putStringSet("", new HashSet<>(Arrays.asList("101"))).commit();
        ChannelGroups.loadGroups();
        menu.groupList.setAdapter(null);
        menu.setupGroups();
        settle();
        assertEquals(-5, menu.currentGroupId);
        assertEquals(Arrays.asList("1News 24"), channelNames());
        // The favourites are kept under a hidden key, which keeps nothing: the removal is done here by hand.
        SpkApplication.instance.getSharedPreferences("", 0).edit().clear().commit();
        // Removing the last channel hides the list and moves focus to the menu tab, which is
        // checked.
        item(menu.channelList, 0).performLongClick();
        settle();
        assertEquals("News 24 removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu.channelList.getVisibility());
        assertTrue(tab.isFocused());
        assertTrue(tab.isChecked());
    }

    @Test
    public void aRestrictedGroupShowsItsChannelsOnlyAfterThePasswordAndLocksAgainWhenLeft() {
        start();
        AppUtils.putString(PlayerStrings.passwordKey, "1234");
        View adults = group(19);
        // Focusing group 19 keeps its channels hidden and only shows a toast.
        adults.requestFocus();
        settle();
        assertEquals(View.GONE, menu.channelList.getVisibility());
        assertEquals("Press OK on the group to unlock it", ShadowToast.getTextOfLatestToast());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Cancelling and then a wrong password both leave the list hidden and the session locked.
        passwordDialog(null);
        assertEquals(View.GONE, menu.channelList.getVisibility());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        passwordDialog("1");
        assertEquals(View.GONE, menu.channelList.getVisibility());
        assertFalse(Spark.restrictedUnlocked);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The right password shows the group's single channel and switches its icon to
        // group_type_lock_0.
        passwordDialog("1234");
        assertEquals(View.VISIBLE, menu.channelList.getVisibility());
        assertEquals(Arrays.asList("7Late Night"), channelNames());
        assertEquals(R.mipmap.group_type_lock_0, iconOf(group(19)));
        // OK on the unlocked group opens no new dialog; the newest one is the closed password
        // dialog.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A long press in this group adds no favourite and shows no toast.
        int toasts = ShadowToast.shownToastCount();
        item(menu.channelList, 0).performLongClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Leaving for group 11 locks again: the session flag clears and the icon returns to
        // group_type_lock_1.
        group(11).requestFocus();
        settle();
        assertFalse(Spark.restrictedUnlocked);
        assertEquals(R.mipmap.group_type_lock_1, iconOf(group(19)));
    }

    private static int iconOf(View group) {
        // Reads which resource the icon's drawable was created from, through the Robolectric
        // shadow.
        return shadowOf(((ImageView) group.findViewById(R.id.group_type_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void keysMoveBetweenMenuGroupsChannelsAndEpgList() {
        openNews();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT moves from the group to a channel and then to the EPG; LEFT goes back to the
        // channel.
        assertEquals(R.id.channel_item_content, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.epg_item, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.channel_item_content, focused().getId());
        press(KeyEvent.KEYCODE_BACK);
        // BACK returns to the group row, whose tag is its id.
        assertEquals(11, focused().getTag());
        // LEFT on a group moves focus to the menu tab and checks it.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(tab.isFocused());
        assertTrue(tab.isChecked());
        group(12).requestFocus();
        settle();
        assertEquals(Arrays.asList("3Sport One"), channelNames());
        menu.searchEdit.requestFocus();
        // From the search field, RIGHT goes into the channel list.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.channel_item_content, focused().getId());
        menu.searchEdit.requestFocus();
        ((RadioGroup) tab.getParent()).clearCheck();
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(tab.isChecked());
    }

    @Test
    public void leftOnASearchResultGoesBackToTheSearchTextWhenNoGroupWasChosen() {
        start();
        menu.searchEdit.requestFocus();
        // Without a group focused first, LEFT from a result returns to the search field instead of
        // a group row.
        menu.searchEdit.setText("o");
        settle();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.channel_item_content, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(menu.searchEdit.isFocused());
    }

    @Test
    public void backOnTheMenuItselfAsksSparkToLeaveUnlessBackIsDisabled() {
        start();
        Steps steps = new Steps();
        Spark.handler = steps;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKey on the menu layout consumes BACK both times, but after settling only one message,
        // 100, has reached the handler.
        assertTrue(menu.onKey(menu.menuLayout, KeyEvent.KEYCODE_BACK, back));
        Spark.backDisabled = true;
        assertTrue(menu.onKey(menu.menuLayout, KeyEvent.KEYCODE_BACK, back));
        settle();
        assertEquals(Arrays.asList(100), steps.seen);
    }
}
