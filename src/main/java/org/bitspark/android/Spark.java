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

    // ---- members of issue 4 (live channel browser) ----
    /** Restricted groups and channels are open, until a group that is not restricted is chosen. */
    public static boolean restrictedUnlocked;
    /** Restricted groups open without the password dialog. */
    public static boolean fullAccess;
    /** The back key does not leave the live menu. */
    public static boolean backDisabled;
    /** The type of the live menu's chosen group. */
    public static int groupType;
    public viewmodel.PlaybackState playbackState;
    /** The live menu's page. */
    public app.home.LiveChannelFragment channelFragment;
    /** The live menu's tab. */
    public android.widget.RadioButton menuButton;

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

        // ---- onCreate of issue 4 (live channel browser) ----
        playbackState = new app.viewmodel.ModelProvider(this).get(viewmodel.PlaybackState.class);
        channelFragment = new app.home.LiveChannelFragment();
        menuButton = findViewById(R.id.rb_menu);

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

            // ---- steps of issue 4 (live channel browser) ----
            case 83:
                // Restricted content is locked again: the live menu's groups show their locks.
                channelFragment.groupAdapter.notifyDataSetChanged();
                break;
            case 111:
                // The menu takes the focus.
                setMenuVisible(true);
                app.ui.ViewUtils.requestFocus(menuButton);
                menuButton.setChecked(true);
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

    // ---- methods of issue 4 (live channel browser) ----
    /** Shows a tip: a string of the resources. */
    public static void showTip(int resId) {
        showMessage(0, SpkApplication.instance.getString(resId));
    }

    /** Shows or hides the tab bar (the bar of the menu's tab). */
    public void setMenuVisible(boolean visible) {
        ((android.view.View) menuButton.getParent()).setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    // ---- methods of issue 5 (live settings dialog) ----

    // ---- methods of issue 6 (player) ----

    // ---- methods of issue 7 (VOD pages) ----

    // ---- methods of issue 8 (history page) ----
}
