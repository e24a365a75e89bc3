/*
 * Tests the VOD page of a started Spark activity: the category row, the item list, favourites by
 * long press, the detail fragment with season tabs and episodes, the play button and the back key.
 * openVodPage must run first. It fills controller, spark and flags, and it replaces the static
 * Spark.handler with steps, so tests assert the step numbers recorded instead of their effects.
 * Tests that need those effects put back own. row() and settle() advance the main looper in 20 ms
 * slices so layout and posted work finish before checks. Tests also set static state that the page
 * reads, in ChannelGroupManager, RecentHistory and Spark.restrictedUnlocked.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.LimitQueue;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.channel.ChannelManager;
import app.epg.AuthManager;
import app.epg.ChannelGroupManager;
import app.epg.RecentHistory;
import app.home.ChannelFragment;
import app.home.ConfigFlags;
import app.player.PlayerStrings;
import app.vod.list.ChannelListAdapter;
import app.vod.list.VodGroupViewHolder;
import pages.ChannelPageFragment;
import player.PlayerState;
import support.SparkTest;
import viewmodel.PlaybackState;

public class VodPageTest extends SparkTest {
    private ActivityController<Spark> controller;
    private Spark spark;
    private ConfigFlags flags;
    /**
     * A new Steps per test, because JUnit makes a new instance for each test method.
     */
    private final Steps steps = new Steps();
    /** Spark's own handler, for the tests that need its steps done. */
    private Handler own;

    /**
     * Signs in with a kept account (password 1234), then shows the VOD page: it fetches its categories once, so no
     * later answer rebuilds the category row over a click. The handler's steps are recorded.
     */
    private void openVodPage() {
        AppUtils.putInt(1, PlayerStrings.loginTypeKey);
        AppUtils.putString(PlayerStrings.accountKey, "viewer");
        // The unlock dialog test accepts "1234" and rejects other input, which shows this stored
        // password is the one checked.
        AppUtils.putString(PlayerStrings.passwordKey, "1234");
        // A restricted category starts locked, so it asks for the password in each test.
        Spark.restrictedUnlocked = false;
        // Cleared so that the wait below only passes once this start has loaded the ids.
        ChannelGroupManager.channelIds = null;
        controller = Robolectric.buildActivity(Spark.class).setup();
        spark = controller.get();
        waitFor(() -> AuthManager.authInfo != null && ChannelGroupManager.channelIds != null);
        flags = spark.configFlags;
        // Item 2 of the pager is the VOD page.
        spark.viewPager.setCurrentItem(2, false);
        waitFor(() -> items() != null);
        // The real handler must be saved before it is replaced, or it could not be put back.
        own = Spark.handler;
        Spark.handler = steps;
    }

    private ChannelListAdapter items() {
        return flags.detail.channelListAdapter;
    }

    /** The row at the position once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Waits until no layout is pending and a holder exists for the position, so the
            // returned row is the bound, laid-out one.
            return !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the category row at position, then waits for the list to switch to that category's id
     * and size. For example, openCategory(2, 32, 2) opens the third row, category 32, with two
     * items.
     */
    private void openCategory(int position, int id, int count) {
        row(flags.categoryView, position).performClick();
        waitFor(() -> items().mode == id && items().getItemCount() == count);
    }

    private ChannelFragment detail() {
        // The detail fragment is added to the VOD fragment's child manager after a click, so it is
        // polled for.
        waitFor(() -> spark.vodFragment.getChildFragmentManager().findFragmentById(R.id.vod_detail_container) != null);
        return (ChannelFragment) spark.vodFragment.getChildFragmentManager().findFragmentById(R.id.vod_detail_container);
    }

    private static void settle() {
        // Twenty slices of 20 ms advance the main looper's clock by 400 ms.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Depth-first search that returns the first view of the given class, or null if the tree has
     * none. It is used to reach a dialog's EditText.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void categoriesShowTheChosenOneUnderlinedAndLoadItsItems() {
        openVodPage();
        // Category positions 0 to 3 map to ids -5, 31, 32 and 33, and the list starts on -5, the
        // favourites.
        assertEquals(Arrays.asList(-5, 31, 32, 33), flags.categoryAdapter.groupIds);
        assertEquals(-5, items().mode);
        VodGroupViewHolder favorites = (VodGroupViewHolder) flags.categoryView.getChildViewHolder(row(flags.categoryView, 0));
        assertEquals("Favorites", favorites.nameView.getText().toString());
        assertEquals(R.mipmap.group_type_favorite, shadowOf(favorites.typeIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.underline_gray, shadowOf(favorites.underline.getDrawable()).getCreatedFromResId());

        boolean[] ran = {false};
        // The task records whether loading had already finished when it ran.
        flags.categoryAdapter.pendingTask = () -> ran[0] = !flags.loading;
        row(flags.categoryView, 2).performClick();
        waitFor(() -> items().mode == 32 && items().getItemCount() == 2);
        assertFalse(flags.loading);
        // The pending task ran, and it ran after loading had finished.
        assertTrue(ran[0]);
        VodGroupViewHolder series = (VodGroupViewHolder) flags.categoryView.getChildViewHolder(row(flags.categoryView, 2));
        assertEquals(R.mipmap.underline, shadowOf(series.underline.getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, series.nameView.getCurrentTextColor());
        VodGroupViewHolder other = (VodGroupViewHolder) flags.categoryView.getChildViewHolder(row(flags.categoryView, 1));
        // Only the chosen category gets an underline and white text.
        assertNull(other.underline.getDrawable());
        assertEquals(0x8FFFFFFF, other.nameView.getCurrentTextColor());
    }

    @Test
    public void aRestrictedCategoryListsItsItemsOnlyAfterTheUnlockDialog() {
        openVodPage();
        // The restricted category 33 opens with no items and shows its unlock dialog.
        openCategory(3, 33, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A wrong password only shows a toast and leaves the category locked.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(Spark.restrictedUnlocked);

        row(flags.categoryView, 3).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored password unlocks the category, and its one item is listed.
        waitFor(() -> items().getItemCount() == 1);
        assertTrue(Spark.restrictedUnlocked);
        assertEquals("After Hours", ((ChannelBean) items().items.get(0)).getName().getInit());
        VodGroupViewHolder late = (VodGroupViewHolder) flags.categoryView.getChildViewHolder(row(flags.categoryView, 3));
        late.itemView.performClick();
        assertEquals(R.mipmap.group_type_lock_0, shadowOf(late.typeIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLongPressAddsOrRemovesAFavouriteAndTheFocusStaysOnTheFavourites() {
        openVodPage();
        // The real handler is put back so the favourite changes take effect on the page.
        Spark.handler = own;
        openCategory(1, 31, 2);
        // As when the tag groups could not be read.
        ChannelGroupManager.groupModels = null;
        ChannelGroupManager.channelIds = null;
        RecyclerView list = flags.detail.listView;
        // Long press on a row not yet in favourites adds it; Big River has id 501.
        row(list, 0).performLongClick();
        assertEquals("Big River added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(ChannelGroupManager.channelIds.contains("501"));
        settle();
        // After the looper runs, only the added row shows the favourite mark.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.vod_item_favorite).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.vod_item_favorite).getVisibility());
        // The second item becomes a favourite too, so the favourites category below lists two.
        row(list, 1).performLongClick();

        // The removed favourite's neighbour takes the focus; once none is left, the category row does.
        openCategory(0, -5, 2);
        View second = row(list, 1);
        second.requestFocus();
        second.performLongClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" removed from favourites"));
        // Kept for the next start as an addition is.
        assertEquals(1, ((LimitQueue<?>) Spark.cacheManager.get(RecentHistory.RECENT_CHANNELS_KEY)).size());
        settle();
        assertEquals(1, items().getItemCount());
        // The focus moves to the remaining row and the pager stays on the VOD page.
        assertTrue(row(list, 0).isFocused());
        assertEquals(2, spark.viewPager.getCurrentItem());
        // Removing the last favourite empties recentChannels and leaves the player idle.
        row(list, 0).performLongClick();
        assertTrue(RecentHistory.recentChannels.isEmpty());
        assertSame(PlayerState.IDLE, ConfigFlags.playerState);
        waitFor(() -> flags.categoryView.hasFocus());
        assertEquals(0, items().getItemCount());
    }

    @Test
    public void aChosenItemIsAskedAboutAndPlaysByItselfWhenTheAnswerSaysSo() {
        openVodPage();
        openCategory(1, 31, 2);
        RecyclerView list = flags.detail.listView;
        row(list, 0).performClick();
        // Item 501 is answered with a "yes" to playing by itself, which records step 79 and picks
        // its first source, 5011.
        waitFor(() -> steps.seen.contains(79));
        assertEquals(Boolean.TRUE, flags.playStates.get("501"));
        assertEquals(5011, flags.playParams.currentSource.getId());

        steps.seen.clear();
        row(list, 1).performClick();
        // Item 502 gets an answer too, but it does not play by itself, so no step 79 is recorded.
        waitFor(() -> flags.playStates.containsKey("502"));
        settle();
        assertFalse(flags.playParams.autoPlay);
        assertFalse(steps.seen.contains(79));

        // The remembered answer is used: no question, so the server's "yes" does not come.
        flags.playStates.put("501", false);
        row(list, 0).performClick();
        settle();
        assertFalse(flags.playParams.autoPlay);
        assertFalse(steps.seen.contains(79));
        // A remembered "yes" plays as a fresh one does.
        flags.playStates.put("501", true);
        row(list, 0).performClick();
        settle();
        assertTrue(steps.seen.contains(79));
    }

    @Test
    public void theDetailShowsSeasonsAsPagesOfSourcesAndPlaysTheChosenOne() {
        openVodPage();
        openCategory(2, 32, 2);
        row(flags.detail.listView, 0).performClick();
        ChannelFragment detail = detail();
        // Once the item's answer and the season tabs are in, the poster is hidden and the player
        // is shown.
        waitFor(() -> flags.playStates.containsKey("601") && detail.tabLayout != null);
        assertEquals(View.INVISIBLE, flags.detail.posterView.getVisibility());
        assertEquals(View.VISIBLE, flags.detail.playerView.getVisibility());
        assertTrue(flags.playParams.started);
        assertEquals(2, detail.tabLayout.getTabCount());
        assertEquals("Season 2", detail.tabLayout.getTabAt(1).getText().toString());

        waitFor(() -> spark.getSupportFragmentManager().findFragmentByTag("f0") != null);
        // "f0" is the tag of the first season's page of sources.
        ChannelPageFragment season = (ChannelPageFragment) spark.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(2, season.adapter.getItemCount());
        View episode = row((RecyclerView) season.getView(), 1);
        episode.requestFocus();
        // Choosing the second episode records one step, 79, and switches to its source, 6012.
        episode.performClick();
        settle();
        assertEquals(Arrays.asList(79), steps.seen);
        assertEquals(6012, flags.playParams.currentSource.getId());
        assertEquals(1, season.adapter.selectedPosition);
        // The chosen episode keeps the focus: the page stays.
        assertTrue(row((RecyclerView) season.getView(), 1).isFocused());
        assertEquals(2, spark.viewPager.getCurrentItem());

        steps.seen.clear();
        // The play button records step 80 and goes back to the first source, 6011.
        detail.getView().findViewById(R.id.vod_play).performClick();
        settle();
        assertEquals(Arrays.asList(80), steps.seen);
        assertEquals(6011, flags.playParams.currentSource.getId());
    }

    @Test
    public void thePlayButtonOnAFreshStartHandsOverAVideoAndTheProgramGoesOn() {
        openVodPage();
        Spark.handler = own;
        // With no current channel, as on a fresh start, the play button hands a video to the
        // player.
        ChannelManager.getInstance().currentChannel = null;
        openCategory(2, 32, 2);
        row(flags.detail.listView, 0).performClick();
        detail().getView().findViewById(R.id.vod_play).performClick();
        settle();
        // The program goes on with a non-live video and the activity is not closed.
        assertFalse(spark.isLive());
        assertFalse(spark.isFinishing());
    }

    @Test
    public void keysMoveFromASeasonTabToTheNextAndDownToItsEpisodes() {
        openVodPage();
        openCategory(2, 32, 2);
        row(flags.detail.listView, 0).performClick();
        ChannelFragment detail = detail();
        waitFor(() -> detail.tabLayout != null && spark.getSupportFragmentManager().findFragmentByTag("f0") != null);
        View first = detail.tabLayout.getTabAt(0).view;
        first.requestFocus();
        // RIGHT from the first tab reaches the second tab, and DOWN reaches the first episode row.
        assertSame(detail.tabLayout.getTabAt(1).view, first.focusSearch(View.FOCUS_RIGHT));
        View episodes = spark.getSupportFragmentManager().findFragmentByTag("f0").getView();
        assertSame(row((RecyclerView) episodes, 0), first.focusSearch(View.FOCUS_DOWN));
    }

    @Test
    public void anItemWithoutSourcesOrNoLongerOfferedSaysSo() {
        openVodPage();
        openCategory(2, 32, 2);
        // The second item of category 32 has no sources, and pressing play toasts that.
        row(flags.detail.listView, 1).performClick();
        detail().getView().findViewById(R.id.vod_play).performClick();
        assertEquals("No source to play", ShadowToast.getTextOfLatestToast());

        // This item is also in the adapter's list, so changing its chid changes that entry too.
        ChannelBean gone = (ChannelBean) items().items.get(0);
        gone.setChid(999);
        RecentHistory.recentChannels.offer(gone);
        // The groups are rebuilt so that the favourites include the changed entry with id 999.
        ChannelGroupManager.createGroupAndChId();
        openCategory(0, -5, 1);
        row(flags.detail.listView, 0).performClick();
        ChannelFragment detail = detail();
        // An id the page no longer offers leaves canPlay false.
        waitFor(() -> !flags.playParams.canPlay);
        steps.seen.clear();
        detail.getView().findViewById(R.id.vod_play).performClick();
        settle();
        assertEquals("This title is no longer offered; consider removing it", ShadowToast.getTextOfLatestToast());
        // Play only shows a toast, and no step is recorded.
        assertTrue(steps.seen.isEmpty());
    }

    @Test
    public void backGoesFromTheItemsOrTheDetailToTheCategoriesAndFromTheTabBarKeepsTheMenuOpen() {
        openVodPage();
        openCategory(2, 32, 2);
        row(flags.detail.listView, 0).performClick();
        View play = detail().getView().findViewById(R.id.vod_play);
        row(flags.detail.listView, 0).requestFocus();
        steps.seen.clear();
        // Back from the item list records step 144.
        back();
        assertEquals(Arrays.asList(144), steps.seen);
        play.requestFocus();
        // Back from the detail's play button puts the focus on the category row.
        back();
        assertTrue(flags.categoryView.hasFocus());
        spark.vodTab.requestFocus();
        // Back on the tab bar keeps the focus there and does not close the activity.
        back();
        assertTrue(spark.vodTab.isFocused());
        assertFalse(spark.isFinishing());
        // An action with no step of its own leaves all as it is.
        steps.seen.clear();
        // Action 4 leaves the focus where it is and records no step.
        spark.playbackState.pageAction.setValue(4);
        assertTrue(spark.vodTab.isFocused());
        assertTrue(steps.seen.isEmpty());
    }

    private void back() {
        // Both key-down and key-up are sent, then the looper settles so the result can be checked.
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void theCategoriesAreFetchedWhenThePageShowsUntilTheyCome() {
        // This test does not call openVodPage: it starts Spark with the real handler to see when
        // categories are fetched.
        ChannelGroupManager.channelIds = null;
        controller = Robolectric.buildActivity(Spark.class).setup();
        spark = controller.get();
        waitFor(() -> AuthManager.authInfo != null && ChannelGroupManager.channelIds != null);
        settle();
        flags = spark.configFlags;
        // Before the VOD page is shown, no category groups have been fetched.
        assertNull(flags.groups);
        spark.viewPager.setCurrentItem(2, false);
        waitFor(() -> flags.categoryAdapter != null && items() != null);
        // Showing the page fetches four categories.
        assertEquals(4, flags.categoryAdapter.getItemCount());
        Object shown = flags.categoryAdapter;
        // A pause and resume must not fetch again, so the same adapter is still in place.
        controller.pause().resume();
        settle();
        assertSame(shown, flags.categoryAdapter);
    }
}
