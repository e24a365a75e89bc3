package org.bitspark.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.uplay.android.babu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import app.live.setting.LiveSettingsController;
import app.player.AppEnvironment;
import app.player.PlayerStrings;
import cache.CacheManager;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.utils.AppUtils;
import viewmodel.PlaybackState;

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
    public app.home.LiveChannelFragment channelFragment;
    public fragment.VodFragment vodFragment;
    public app.home.HistoryFragment historyFragment;
    /** A panel open over the pages while OverlayManager.instance.active. */
    public android.app.Dialog overlayPanel;
    public boolean menuSelected;
    /** Whether focus went back to the home tab from the home page. */
    public boolean homeFocus;

    // ---- members of issue 4 (live channel browser) ----
    /** Restricted groups, channels and VOD categories are open, until a group that is not restricted is chosen. */
    public static boolean restrictedUnlocked;
    /** Restricted groups open without the password dialog. */
    public static boolean fullAccess;
    /** The back key does not leave the live menu. */
    public static boolean backDisabled;
    /** The type of the live menu's chosen group. */
    public static int groupType;

    // ---- members of issue 5 (live settings dialog) ----
    /** The activity's shared state. */
    public PlaybackState playbackState;
    public PlayerView playerView;
    /** Opens the live settings dialog. */
    public View settingsButton;
    /** Whether a failing live source may be left for another one (not after the viewer chose a source). */
    public boolean autoSwitchSource = true;

    // ---- members of issue 6 (player) ----

    // ---- members of issue 7 (VOD pages) ----
    /** The VOD page's state once it has a view. */
    public app.home.ConfigFlags configFlags;

    // ---- members of issue 8 (history page) ----
    /** Whether the history shows entries of level-18 channels. */
    public static boolean adultMode;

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
        channelFragment = new app.home.LiveChannelFragment();
        // page: home
        homeFragment = new app.home.HomeFragment();
        // page: VOD (issue 7)
        vodFragment = new fragment.VodFragment();
        // page: history (issue 8)
        historyFragment = new app.home.HistoryFragment();
        app.player.SparkPages.setUp(this, channelFragment, homeFragment, vodFragment, historyFragment,
                app.home.PlaceholderPage.of(new app.home.PlaceholderPage(), R.string.tab_user),
                app.home.PlaceholderPage.of(new app.home.PlaceholderPage(), R.string.tab_apps),
                app.home.PlaceholderPage.of(new app.home.PlaceholderPage(), R.string.tab_setting));

        // ---- onCreate of issue 4 (live channel browser) ----

        // ---- onCreate of issue 5 (live settings dialog) ----
        playbackState = new ViewModelProvider(this).get(PlaybackState.class);
        playerView = findViewById(R.id.player_view);
        settingsButton = findViewById(R.id.live_settings_button);
        new LiveSettingsController(this);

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
            case 16:
                // The channel list is grouped: the live menu lists the groups.
                channelFragment.setupGroups();
                break;

            // ---- steps of issue 3 (start: tab bar, pages, home page) ----
            case 22:
                // Signed in and the tag groups are in: each tab shows its page, the home page its account, events and brands.
                AppUtils.putInt(0, PlayerStrings.layoutModeKey);
                app.player.SparkPages.refreshHome(this);
                break;
            case 111:
                // The tab bar shows and takes focus, on the current page's tab.
                setMenuVisible(true);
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
            case 83:
                // Restricted content is locked again: the live menu's groups show their locks.
                channelFragment.groupAdapter.notifyDataSetChanged();
                break;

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
    /** Shows a tip: a string of the resources. */
    public static void showTip(int resId) {
        showMessage(0, SpkApplication.instance.getString(resId));
    }

    /** Shows or hides the tab bar (the bar of the menu's tab). */
    public void setMenuVisible(boolean visible) {
        ((android.view.View) menuTab.getParent()).setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    // ---- methods of issue 5 (live settings dialog) ----

    /** Selects the subtitle at index in the player: its language becomes the preferred text language. */
    public void selectSubtitle(int index, ArrayList subtitles) {
        Player player = playerView.getPlayer();
        if (player == null || index < 0) return;
        String language = ((SubtitleMenu) subtitles.get(index)).getLanguage();
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setPreferredTextLanguage(language).build());
    }

    // ---- methods of issue 6 (player) ----

    // ---- methods of issue 7 (VOD pages) ----

    // ---- methods of issue 8 (history page) ----

    /**
     * Keeps what plays as the newest entry of the history, in place of an earlier entry of the same channel
     * and part, and saves the history. Called when something plays, and with the position reached when it stops.
     */
    public static void addHistory(int chid, String subId, String name, String subTitle, String address,
                                  Constants.VIDEO_TYPE type, long position) {
        org.bitspark.android.beans.HistoryBean entry = RecentHistory.findHistory(chid, subId);
        if (entry != null) {
            RecentHistory.playHistory.remove(entry);
        }
        entry = new org.bitspark.android.beans.HistoryBean();
        entry.chid = chid;
        entry.subId = subId;
        entry.name = name;
        entry.subTitle = subTitle;
        entry.address = address;
        entry.type = type;
        entry.lastPosition = position;
        entry.date = System.currentTimeMillis();
        RecentHistory.playHistory.add(entry);
        cacheManager.put(RecentHistory.PLAY_HISTORY_KEY, RecentHistory.playHistory, 315360000);
    }
}
