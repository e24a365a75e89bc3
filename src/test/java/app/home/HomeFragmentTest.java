/*
 * Tests the home page: the account shown, the event banner and its keys, events that open a group,
 * tag or channel, back on the banner, and the brand row. Most tests start Spark through
 * startWithEvents and drive it with press, which sends a key down and up and then idles the main
 * looper for 300 ms so that posted work runs. focused reads the view that holds focus. reset
 * restores the static ads flag, Retrofit instance and list readiness that some tests change.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.uplay.android.babu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.ListUtils;
import org.junit.After;
import org.junit.Test;

import app.epg.AuthManager;
import app.epg.ChannelGroups;
import app.network.RetrofitHolder;
import app.player.PlayerConfig;
import app.player.PlayerStrings;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import support.SparkTest;

public class HomeFragmentTest extends SparkTest {

    @After
    public void reset() {
        PlayerConfig.adsFlag = false;
        RetrofitHolder.retrofit = null;
        ListUtils.instance.ready = false;
    }

    /** Starts Spark with a kept account and waits for the events on the banner. */
    private static Spark startWithEvents() {
        AppUtils.putInt(1, PlayerStrings.loginTypeKey);
        AppUtils.putString(PlayerStrings.accountKey, "viewer");
        AppUtils.putString(PlayerStrings.passwordKey, "secret");
        Spark spark = startSpark();
        // The wait ends once the banner holds three events, the count the other tests assume.
        waitFor(() -> spark.homeFragment.banner.getRealCount() == 3);
        return spark;
    }

    static View focused(Spark spark) {
        return spark.getWindow().getDecorView().findFocus();
    }

    static void press(Spark spark, int keyCode) {
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static List<EventBean> events(HomeFragment home) {
        List<EventBean> list = new ArrayList<>();
        // Collects the events the adapter holds, up to the banner's real count.
        for (int i = 0; i < home.banner.getRealCount(); i++) list.add((EventBean) home.banner.getAdapter().getData(i));
        return list;
    }

    private static String text(Spark spark, int id) {
        return ((TextView) spark.findViewById(id)).getText().toString();
    }

    /**
     * Shows the title of the event with that tag through showEventTitle and returns the home
     * page's current event. If no event matches, the event that was already current comes back.
     */
    private static EventBean showEvent(HomeFragment home, int tag) {
        ArrayList<EventBean> list = new ArrayList<>(events(home));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tag == tag) home.showEventTitle(i, list);
        }
        return home.currentEvent;
    }

    @Test
    public void opensOnTheHomePageAndShowsTheAccount() {
        Spark spark = startWithEvents();
        assertEquals(PlayerStrings.homePage, spark.viewPager.getCurrentItem());
        assertEquals(R.id.rb_home, spark.tabGroup.getCheckedRadioButtonId());
        assertSame(spark.homeTab, focused(spark));
        assertEquals("spark-guest", text(spark, R.id.home_username));
        assertEquals("", text(spark, R.id.home_expire)); // the date pattern is a hidden string

        // With login type 2 and an end time of 0, the name is blank and the expiry reads No limit.
        AppUtils.putInt(2, PlayerStrings.loginTypeKey);
        AuthManager.authInfo.user.EndTime = 0;
        spark.homeFragment.updateUserInfo();
        assertEquals("", text(spark, R.id.home_username));
        assertEquals("No limit", text(spark, R.id.home_expire));
    }

    @Test
    public void theBannerShowsTheEventsWhoseImagesLoadedAndMovesWithTheKeys() {
        Spark spark = startWithEvents();
        HomeFragment home = spark.homeFragment;
        // No "Coming soon" placeholder is among the events shown.
        for (EventBean event : events(home)) assertFalse(event.title.equals("Coming soon"));
        assertEquals(home.currentEvent.title, text(spark, R.id.home_banner_title));

        home.banner.requestFocus();
        int first = home.banner.getCurrentItem();
        // Right moves the banner one event and its title follows. Down keeps focus on the banner,
        // and two lefts move focus to the home tab.
        press(spark, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(first + 1, home.banner.getCurrentItem());
        assertEquals(events(home).get(1).title, text(spark, R.id.home_banner_title));
        press(spark, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(home.banner, focused(spark));
        press(spark, KeyEvent.KEYCODE_DPAD_LEFT);
        press(spark, KeyEvent.KEYCODE_DPAD_LEFT);
        assertSame(spark.homeTab, focused(spark));
        home.banner.requestFocus();
        home.banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(spark.homeTab, focused(spark));
    }

    @Test
    public void openingAGroupOrTagEventGoesToItInTheLiveMenu() {
        Spark spark = startWithEvents();
        waitFor(() -> ChannelGroups.groupsByType != null && ChannelGroups.groupsByType.get(11) != null);
        HomeFragment home = spark.homeFragment;
        Handler handler = Spark.handler;
        Steps steps = new Steps();
        // With Steps in place of Spark.handler, the event with tag 11 and the event with tag 15
        // send steps 130 and 131, in that order.
        Spark.handler = steps;
        home.openEvent(showEvent(home, 11));
        home.openEvent(showEvent(home, 15));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList(130, 131), steps.seen);

        // With the real handler back, OK on the tag-11 event switches the pager to page 0, selects
        // group 11 and focuses a group row.
        Spark.handler = handler;
        spark.homeTab.requestFocus();
        home.banner.requestFocus();
        showEvent(home, 11);
        press(spark, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, spark.viewPager.getCurrentItem());
        assertEquals(11, spark.channelFragment.currentGroupId);
        assertEquals(R.id.group_item, focused(spark).getId());
    }

    @Test
    public void openingAChannelEventShowsThatChannelsEvents() {
        Spark spark = startWithEvents();
        HomeFragment home = spark.homeFragment;
        home.banner.requestFocus();
        // The event with tag 0 carries channel 103. Opening it replaces the banner with that
        // channel's two events, whose titles start with the channel name.
        assertEquals(103, showEvent(home, 0).channel);
        press(spark, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> home.banner.getRealCount() == 2);
        assertTrue(text(spark, R.id.home_banner_title).startsWith("Sport One:"));
    }

    @Test
    public void emptyOrUnreadableEventListsLeaveTheBannerAsItIs() {
        Spark spark = startWithEvents();
        HomeFragment home = spark.homeFragment;
        Object adapter = home.banner.getAdapter();
        // Empty, unreadable and null bodies, in both modes of EventListCallback, must leave the
        // same adapter with its three events. Each round waits for the page's disposable to be
        // disposed, which shows the answer has been handled.
        for (String body : new String[] {"[]", "not json", null}) {
            new EventListCallback(home, 0).onSuccess(new Response<>(body, 200, "OK", Headers.of(), null));
            new EventListCallback(home, 1).onSuccess(new Response<>(body, 200, "OK", Headers.of(), null));
            waitFor(() -> home.disposable.isDisposed());
        }
        assertSame(adapter, home.banner.getAdapter());
        assertEquals(3, home.banner.getRealCount());
    }

    @Test
    public void backOnTheBannerPlaysTheReadyListOrGoesHome() {
        Spark spark = startWithEvents();
        HomeFragment home = spark.homeFragment;
        home.banner.requestFocus();
        // With nothing ready to play, back on the banner only moves focus to the home tab and
        // makes no play request.
        press(spark, KeyEvent.KEYCODE_BACK);
        assertSame(spark.homeTab, focused(spark));
        assertNull(home.viewModel.playRequest.getValue());

        // Once a channel is selected the list counts as ready: back then asks for play, hides the
        // menu and gives focus to the player.
        ListUtils.instance.selectChannel(new ChannelBean(), null);
        home.banner.requestFocus();
        press(spark, KeyEvent.KEYCODE_BACK);
        assertEquals(Boolean.TRUE, home.viewModel.playRequest.getValue());
        assertEquals(View.GONE, spark.menuLayout.getVisibility());
        assertTrue(spark.playerContainer.isFocused());
    }

    @Test
    public void theBrandRowShowsTheBrandsAndABrandOpensItsTag() throws Exception {
        // With the ads flag set, the brand row is requested through RetrofitHolder.retrofit.
        PlayerConfig.adsFlag = true;
        // Where a Retrofit instance exists (its own base address is a hidden string), with Android's main-thread answers.
        Handler main = new Handler(Looper.getMainLooper());
        // Answers are posted to the main looper, so the brand adapter is filled on the main
        // thread, where the test's idling lets them run.
        RetrofitHolder.retrofit = new Retrofit.Builder().baseUrl(server().url("/")).client(new OkHttpClient())
                .callbackExecutor(main::post).addConverterFactory(GsonConverterFactory.create()).build();
        Spark spark = startWithEvents();
        HomeFragment home = spark.homeFragment;
        // The stub lists three brands. Down from the banner focuses the first brand, and OK on it
        // opens group 13 in the live menu at page 0.
        waitFor(() -> home.brandAdapter.getItemCount() == 3);
        home.banner.requestFocus();
        press(spark, KeyEvent.KEYCODE_DPAD_DOWN);
        View brand = focused(spark);
        assertEquals("Cinema Club", ((TextView) brand.findViewById(R.id.brand_name)).getText().toString());
        press(spark, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(13, spark.channelFragment.currentGroupId);
        assertEquals(0, spark.viewPager.getCurrentItem());
    }

    @Test
    public void withoutARetrofitInstanceTheBrandsStopAtTheHiddenBaseAddress() {
        PlayerConfig.adsFlag = true;
        // With no instance set, the brand adapter stays empty and no instance is created.
        Spark spark = startWithEvents();
        assertEquals(0, spark.homeFragment.brandAdapter.getItemCount());
        assertNull(RetrofitHolder.retrofit);
    }
}
