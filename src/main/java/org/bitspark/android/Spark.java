package org.bitspark.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.uplay.android.babu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.epg.AuthManager;
import app.epg.EpgDownloadCallback;
import app.epg.EpgUtils;
import app.epg.EventFragment;
import app.epg.MessageListCallback;
import app.epg.MessagePopup;
import app.epg.RecentHistory;
import app.epg.TaskCallback;
import app.epg.UpdateChecker;
import app.player.AppEnvironment;
import app.player.PlayerStrings;
import cache.CacheManager;
import org.bitspark.android.utils.AppUtils;

/** The player's one activity. */
public class Spark extends AppCompatActivity {
    public static final String EPG_FILE = "epg.json";

    /** Steps of the app's jobs, by message number. */
    public static Handler handler;
    public static CacheManager cacheManager;
    public static RecentHistory recentHistory;
    public static DisplayMetrics displayMetrics;

    public AuthManager authManager;
    public MessagePopup messagePopup;

    // ---- members of issue 3 (start: tab bar, pages, home page) ----
    /** The last focus step (100: the live menu's tab took focus). */
    public static int focusCode;
    /** Whether the tab bar and its pages show. */
    public static boolean tabsExpanded;
    /** Whether a page's list must be reloaded when its tab takes focus again. */
    public static boolean listDirty;
    public android.view.View menuLayout;
    public android.widget.RadioGroup tabGroup;
    public app.player.TabIndicator tabIndicator;
    public android.widget.RadioButton homeTab, menuTab, vodTab, historyTab, userTab, appsTab, settingTab;
    /** Focused before going home (homeView), or before a jump to a group (groupView, 130) or a tag (tagView, 131). */
    public android.view.View homeView, groupView, tagView;
    public androidx.viewpager2.widget.ViewPager2 viewPager;
    /** The pages at PlayerStrings' page numbers (the live menu is page 0). */
    public app.home.HomeFragment homeFragment;
    public app.home.PlaceholderPage.LiveMenu channelFragment;
    public app.home.PlaceholderPage.Vod vodFragment;
    public app.home.PlaceholderPage.History historyFragment;
    /** A panel open over the pages while OverlayManager.instance.active. */
    public android.app.Dialog overlayPanel;
    public boolean menuSelected;
    /** Whether focus went back to the home tab from the home page. */
    public boolean homeFocus;

    // ---- members of issue 4 (live channel browser) ----

    // ---- members of issue 5 (live settings dialog) ----

    // ---- members of issue 6 (player) ----

    // ---- members of issue 7 (VOD pages) ----

    // ---- members of issue 8 (history page) ----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spark);
        handler = new Handler(Looper.getMainLooper(), this::handleStep);
        displayMetrics = getResources().getDisplayMetrics();
        cacheManager = new CacheManager(new File(getCacheDir(), "data"));
        try {
            new AppEnvironment(this);
        } catch (NullPointerException e) {
            // The system settings and services it asks for have hidden (empty) names: the answers are null
            // and it stops after language, country and package name; the other fields keep their defaults.
        }
        recentHistory = new RecentHistory();
        messagePopup = new MessagePopup();
        messagePopup.anchorView = findViewById(R.id.main_layout);
        // ---- onCreate of issue 3 (start: tab bar, pages, home page) ----
        // page: live menu (issue 4)
        channelFragment = app.home.PlaceholderPage.of(new app.home.PlaceholderPage.LiveMenu(), R.string.tab_menu);
        // page: home
        homeFragment = new app.home.HomeFragment();
        // page: VOD (issue 7)
        vodFragment = app.home.PlaceholderPage.of(new app.home.PlaceholderPage.Vod(), R.string.tab_vod);
        // page: history (issue 8)
        historyFragment = app.home.PlaceholderPage.of(new app.home.PlaceholderPage.History(), R.string.tab_history);
        app.player.SparkPages.setUp(this, channelFragment, homeFragment, vodFragment, historyFragment,
                app.home.PlaceholderPage.of(new app.home.PlaceholderPage(), R.string.tab_user),
                app.home.PlaceholderPage.of(new app.home.PlaceholderPage(), R.string.tab_apps),
                app.home.PlaceholderPage.of(new app.home.PlaceholderPage(), R.string.tab_setting));

        // ---- onCreate of issue 4 (live channel browser) ----

        // ---- onCreate of issue 5 (live settings dialog) ----

        // ---- onCreate of issue 6 (player) ----

        // ---- onCreate of issue 7 (VOD pages) ----

        // ---- onCreate of issue 8 (history page) ----

        authManager = new AuthManager(this);
        authManager.loadCredentials();
    }

    /** Shows a message to the user: 0 briefly, 1 for longer. */
    public static void showMessage(int type, String text) {
        Toast.makeText(SpkApplication.instance, text, type == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    private boolean handleStep(Message msg) {
        switch (msg.what) {
            case 10:
                // Not signed in: without an account of its own the box registers a device account.
                if (AppUtils.getInt(0, PlayerStrings.loginTypeKey) == 0) {
                    authManager.generateDeviceId();
                }
                break;
            case 11:
                authManager.loadCredentials();
                break;
            case 15:
                onSignedIn();
                break;

            // ---- steps of issue 3 (start: tab bar, pages, home page) ----
            case 22:
                // Signed in and the tag groups are in: each tab shows its page, the home page its account, events and brands.
                AppUtils.putInt(0, PlayerStrings.layoutModeKey);
                app.player.SparkPages.refreshHome(this);
                break;
            case 111:
                // The tab bar takes focus, on the current page's tab.
                app.ui.ViewUtils.requestFocus(findViewById(tabGroup.getCheckedRadioButtonId()));
                break;
            case 130:
            case 131:
                // A group (130) or tag (131) chosen on the home page: the live menu opens on it.
                viewPager.setCurrentItem(0, false);
                channelFragment.scrollToChannel(msg.arg1);
                channelFragment.loadGroupChannels(msg.arg1);
                break;

            // ---- steps of issue 4 (live channel browser) ----

            // ---- steps of issue 5 (live settings dialog) ----

            // ---- steps of issue 6 (player) ----

            // ---- steps of issue 7 (VOD pages) ----

            // ---- steps of issue 8 (history page) ----
            default:
                break;
        }
        return true;
    }

    /** Signed in: the channel list, tag groups, EPG file, update and messages are fetched. */
    private void onSignedIn() {
        OkGo.get(AuthManager.getUrl(EventFragment.CHANNELS)).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new TaskCallback(0, null));
        OkGo.get(AuthManager.getUrl(EventFragment.VOD_TAGS)).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new TaskCallback(2, null));
        EpgUtils epgUtils = new EpgUtils();
        epgUtils.displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        OkGo.get(AuthManager.getUrl(EventFragment.EPG)).tag(this).execute(new EpgDownloadCallback(epgUtils, getFilesDir().getPath(), EPG_FILE));
        new UpdateChecker().sendUpdateRequest(AppUtils.getString(PlayerStrings.accountKey, ""));
        OkGo.get(AuthManager.getUrl(EventFragment.MESSAGES)).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new MessageListCallback(messagePopup, this));
    }

    // ---- methods of issue 3 (start: tab bar, pages, home page) ----
    /** Shows the tab bar and its pages. */
    public static void expandTabs(Spark spark) {
        spark.menuLayout.setVisibility(android.view.View.VISIBLE);
        tabsExpanded = true;
    }

    /** A tab took focus: it is checked and the indicator moves under it. */
    public void onTabFocused(android.view.View tab) {
        tabGroup.check(tab.getId());
        tabIndicator.refresh();
    }

    public void setHomeFocus(boolean focus) {
        homeFocus = focus;
    }

    // ---- methods of issue 4 (live channel browser) ----

    // ---- methods of issue 5 (live settings dialog) ----

    // ---- methods of issue 6 (player) ----

    // ---- methods of issue 7 (VOD pages) ----

    // ---- methods of issue 8 (history page) ----
}
