package org.bitspark.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.BaseGridView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tvbus.engine.TVCore;
import com.uplay.android.babu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.channel.ChannelManager;
import app.epg.AuthManager;
import app.epg.ChannelGroups;
import app.epg.EpgDownloadCallback;
import app.epg.EpgUtils;
import app.epg.EventFragment;
import app.epg.MessageListCallback;
import app.epg.MessagePopup;
import app.epg.RecentHistory;
import app.epg.TaskCallback;
import app.epg.UpdateChecker;
import app.home.ConfigFlags;
import app.home.HistoryFragment;
import app.home.HomeFragment;
import app.home.LiveChannelFragment;
import app.home.PlaceholderPage;
import app.live.setting.LiveSettingsController;
import app.player.AppEnvironment;
import app.player.CompletionListener;
import app.player.CountdownDialogTimer;
import app.player.DialogClickListener;
import app.player.EpgUpdateObserver;
import app.player.ErrorListener;
import app.player.InfoListener;
import app.player.MenuType;
import app.player.NextEpgObserver;
import app.player.OptionAdapter;
import app.player.PendingTrackSelection;
import app.player.PlaybackPosition;
import app.player.PlayerCallback;
import app.player.PlayerEventListener;
import app.player.PlayerKeyListener;
import app.player.PlayerStrings;
import app.player.PreparedListener;
import app.player.SeekBarController;
import app.player.SourceSelectListener;
import app.player.SparkCallback;
import app.player.SparkClickListener;
import app.player.SparkPages;
import app.player.SparkRunnable;
import app.player.SparkUpdateTask;
import app.player.SpeedMeter;
import app.player.TabIndicator;
import app.ui.ViewUtils;
import cache.CacheManager;
import dialog.DialogViewHolder;
import dialog.PopupDialog;
import fragment.VodFragment;
import media.StandInRenderers;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.AppUtils;
import strings.StringDecoder;
import tasks.EpgRefreshTask;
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

    /** The last focus step (100: the live menu's tab took focus). */
    public static int focusCode;
    /** Whether the tab bar and its pages show. */
    public static boolean tabsExpanded;
    /** Whether a page's list must be reloaded when its tab takes focus again. */
    public static boolean listDirty;
    public View menuLayout;
    public RadioGroup tabGroup;
    public TabIndicator tabIndicator;
    public RadioButton homeTab, menuTab, vodTab, historyTab, userTab, appsTab, settingTab;
    /** Focused before going home (homeView), or before a jump to a group (groupView, 130) or a tag (tagView, 131). */
    public View homeView, groupView, tagView;
    public ViewPager2 viewPager;
    /** The pages at PlayerStrings' page numbers (the live menu is page 0). */
    public HomeFragment homeFragment;
    public LiveChannelFragment channelFragment;
    public VodFragment vodFragment;
    public HistoryFragment historyFragment;
    /** A panel open over the pages while OverlayManager.instance.active. */
    public Dialog overlayPanel;
    public boolean menuSelected;
    /** Whether focus went back to the home tab from the home page. */
    public boolean homeFocus;

    /** Restricted groups, channels and VOD categories are open, until a group that is not restricted is chosen. */
    public static boolean restrictedUnlocked;
    /** The back key does not leave the live menu. */
    public static boolean backDisabled;
    /** The type of the live menu's chosen group. */
    public static int groupType;

    /** The activity's shared state. */
    public PlaybackState playbackState;
    public PlayerView playerView;
    /** Opens the live settings dialog. */
    public View settingsButton;
    /** Whether a failing live source may be left for another one (not after the viewer chose a source). */
    public boolean autoSwitchSource = true;

    /** The video view of the older player path (playerType 0); 1 is ExoPlayer. */
    public static VideoView videoView;
    public static int playerType = 1;
    /** The menu is open over the player, which is then the small preview. */
    public static boolean panelVisible;
    public static boolean playbackLocked;
    /** 1: subtitle and audio tracks are offered and chosen. */
    public static int trackMode = 1;
    /** The stream address the streaming engine hands on, and whether one is awaited. */
    public static String pendingUrl;
    public static boolean pendingSeek;
    /** The sources (episodes) of the video playing, in order. */
    public static List<ChannelBean.SourcesBean> playlist = new ArrayList<>();

    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public FrameLayout playerContainer;
    public View loadingView, coverView, overlayView, infoView, controlsView, seekPanel, nextHintPanel, popupView;
    public ImageView channelLogoView;
    public CheckBox favoriteCheck;
    public TextView currentEpgName, currentEpgTime, nextEpgName, nextEpgTime;
    public TextView positionText, durationText, seekTimeText, nextHintText, speedText;
    public ProgressBar epgProgress, progressBar, miniProgressBar;
    public SeekBar seekBar;
    public RecyclerView menuView, seasonListView, optionListView;
    public OptionAdapter menuAdapter, seasonAdapter, episodeAdapter, subtitleAdapter, audioAdapter, settingsAdapter, speedAdapter;
    public SeekBarController seekBarController;
    public SpeedMeter speedMeter;
    public EpgRefreshTask epgRefreshTask;
    public PendingTrackSelection pendingTrackSelection;
    /** A position to go to once what plays is ready (step 3). */
    public PlaybackPosition playbackPosition;
    public CountdownDialogTimer retryTimer;
    public Constants.VIDEO_TYPE videoType = Constants.VIDEO_TYPE.BSLIVE;
    public String videoUrl;
    public ChannelBean.SourcesBean currentItem;
    public long currentPosition, lastPosition, pausedPosition, seekTarget;
    public int duration, engineRate;
    /** The last sign of life of what plays (System.currentTimeMillis()): the live check replays 5 s after it. */
    public long lastActiveTime;
    public boolean firstFrameRendered;
    public final String tag = "Spark";
    private final SparkUpdateTask progressTask = new SparkUpdateTask(this, 2);
    private final Runnable hideTask = this::hideControls;
    private final Runnable timeoutCheck = () -> {
        if (!firstFrameRendered) showRetryDialog();
    };

    /** The VOD page's state once it has a view. */
    public ConfigFlags configFlags;

    /** Whether the history shows entries of level-18 channels. */
    public static boolean adultMode;
    /** The history entry of what plays: a video's keeps the position reached when it stops. */
    public HistoryBean historyEntry;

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
        channelFragment = new LiveChannelFragment();
        homeFragment = new HomeFragment();
        vodFragment = new VodFragment();
        historyFragment = new HistoryFragment();
        SparkPages.setUp(this, channelFragment, homeFragment, vodFragment, historyFragment,
                PlaceholderPage.of(new PlaceholderPage(), R.string.tab_user),
                PlaceholderPage.of(new PlaceholderPage(), R.string.tab_apps),
                PlaceholderPage.of(new PlaceholderPage(), R.string.tab_setting));

        playbackState = new ViewModelProvider(this).get(PlaybackState.class);
        settingsButton = findViewById(R.id.live_settings_button);
        new LiveSettingsController(this);

        createPlayer();
        playbackState.panelState.observe(this, new SparkCallback(this, 0));
        playbackState.keyAction.observe(this, new SparkCallback(this, 1));
        playbackState.url.observe(this, new SparkCallback(this, 2));
        playbackState.pageAction.observe(this, new SparkCallback(this, 3));
        playbackState.channel.observe(this, new SparkCallback(this, 4));
        // A page asks for the playing list to play: the player takes over from the menu.
        playbackState.playRequest.observe(this, request -> handler.sendEmptyMessage(100));
        playbackState.currentEpg.observe(this, new EpgUpdateObserver(this));
        playbackState.nextEpg.observe(this, new NextEpgObserver(this));
        TVCore.getInstance().setTVListener(new SparkCallback(this, 5));
        TVCore.getInstance().init(this);
        handler.post(new SparkRunnable(this, 1));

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

            case 22:
                // Signed in and the tag groups are in: each tab shows its page, the home page its account, events and brands.
                AppUtils.putInt(0, PlayerStrings.layoutModeKey);
                SparkPages.refreshHome(this);
                break;
            case 111:
                // The tab bar shows and takes focus, on the current page's tab.
                setMenuVisible(true);
                ViewUtils.requestFocus(findViewById(tabGroup.getCheckedRadioButtonId()));
                break;
            case 130:
            case 131:
                // A group (130) or tag (131) chosen on the home page: the live menu opens on it.
                viewPager.setCurrentItem(0, false);
                channelFragment.scrollToGroup(msg.arg1);
                channelFragment.loadGroupChannels(msg.arg1);
                break;

            case 83:
                // Restricted content is locked again: the live menu's groups show their locks.
                channelFragment.groupAdapter.notifyDataSetChanged();
                break;

            case 3:
                // A position waits: the player goes there.
                if (playbackPosition != null) {
                    player.seekTo(playbackPosition.position);
                    playbackPosition = null;
                }
                break;
            case 70:
                playLive((ChannelBean) msg.obj, msg.arg1);
                break;
            case 71:
                // The streaming engine tells its download rate.
                showSpeed(AppUtils.formatSpeed(engineRate));
                break;
            case 79:
                playVideo();
                break;
            case 80:
                if (msg.obj instanceof HistoryBean) {
                    playHistory((HistoryBean) msg.obj);
                    break;
                }
                // 80's senders (a video's Play button, a programme gone by) play no live channel.
                videoType = Constants.VIDEO_TYPE.BSVOD;
            case 81:
                // Play the address the message names (81: the streaming engine's stream). 80's senders put several
                // values under hidden keys, which are all the empty key: the value put last is what is read.
                playUrl(msg.getData().getString(StringDecoder.decode("", "")));
                break;
            case 100:
                setPanelVisible(false);
                break;
            case 105:
                AppUtils.openMenu(this);
                break;
            case 108:
            case 144:
                ViewUtils.requestFocus(configFlags.categoryView);
                break;
            case 201:
                lastActiveTime = System.currentTimeMillis();
                break;
            case 9999:
                // The retry dialog counted down: play again.
                prepareRetry(this);
                restartPlayback(true);
                break;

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

    /** Shows the tab bar and its pages. */
    public static void expandTabs(Spark spark) {
        spark.menuLayout.setVisibility(View.VISIBLE);
        tabsExpanded = true;
    }

    /** Hides the tab bar and its pages: the player takes the screen. */
    public void collapseTabs() {
        menuLayout.setVisibility(View.GONE);
        tabsExpanded = false;
    }

    /**
     * A back key that no view took asks for the page action: 1 on the tab bar, 3 on the VOD page's items,
     * 120 elsewhere on the VOD page below its category row, 2 anywhere else.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        int action = tabGroup.hasFocus() ? 1 : 2;
        if (configFlags != null && configFlags.detail.listView.hasFocus()) {
            action = 3;
        } else if (configFlags != null && vodFragment.contentView.hasFocus() && !configFlags.categoryView.hasFocus()) {
            action = 120;
        }
        playbackState.pageAction.setValue(action);
        return true;
    }

    /** A tab took focus: it is checked and the indicator moves under it. */
    public void onTabFocused(View tab) {
        tabGroup.check(tab.getId());
        tabIndicator.refresh();
    }

    public void setHomeFocus(boolean focus) {
        homeFocus = focus;
    }

    /** Shows a tip: a string of the resources. */
    public static void showTip(int resId) {
        showMessage(0, SpkApplication.instance.getString(resId));
    }

    /** Shows or hides the tab bar (the bar of the menu's tab). */
    public void setMenuVisible(boolean visible) {
        ((View) menuTab.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Selects the subtitle at index in the player: its language becomes the preferred text language. */
    public void selectSubtitle(int index, ArrayList subtitles) {
        Player player = playerView.getPlayer();
        if (player == null || index < 0) return;
        String language = ((SubtitleMenu) subtitles.get(index)).getLanguage();
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setPreferredTextLanguage(language).build());
    }

    /** The cues at the top or at the bottom of the picture, as the chosen subtitle position names; as they come before a choice. */
    public List<Cue> placeCues(List<Cue> cues) {
        String position = playbackState.subtitlePositionLabel.getValue();
        if (position == null) return cues;
        List<Cue> placed = new ArrayList<>();
        for (Cue cue : cues) {
            placed.add(position.equals(getString(R.string.Top))
                    ? cue.buildUpon().setLine(0f, Cue.LINE_TYPE_FRACTION).setLineAnchor(Cue.ANCHOR_TYPE_START).build()
                    : cue.buildUpon().setLine(Cue.DIMEN_UNSET, Cue.TYPE_UNSET).build());
        }
        return placed;
    }

    /** Finds the player's views, builds ExoPlayer on the stand-in renderers and the option lists. */
    private void createPlayer() {
        playerContainer = findViewById(R.id.player_container);
        playerView = findViewById(R.id.player_view);
        videoView = findViewById(R.id.video_view);
        loadingView = findViewById(R.id.loading_view);
        coverView = findViewById(R.id.cover_view);
        overlayView = findViewById(R.id.overlay_view);
        infoView = findViewById(R.id.info_view);
        channelLogoView = findViewById(R.id.channel_logo);
        favoriteCheck = findViewById(R.id.favorite_check);
        currentEpgName = findViewById(R.id.current_epg_name);
        currentEpgTime = findViewById(R.id.current_epg_time);
        nextEpgName = findViewById(R.id.next_epg_name);
        nextEpgTime = findViewById(R.id.next_epg_time);
        epgProgress = findViewById(R.id.epg_progress);
        controlsView = findViewById(R.id.controls_view);
        seasonListView = findViewById(R.id.season_list);
        optionListView = findViewById(R.id.option_list);
        menuView = findViewById(R.id.menu_list);
        progressBar = findViewById(R.id.progress_bar);
        seekPanel = findViewById(R.id.seek_panel);
        seekTimeText = findViewById(R.id.seek_time);
        positionText = findViewById(R.id.position_text);
        seekBar = findViewById(R.id.seek_bar);
        durationText = findViewById(R.id.duration_text);
        miniProgressBar = findViewById(R.id.mini_progress);
        nextHintPanel = popupView = findViewById(R.id.next_hint_panel);
        nextHintText = findViewById(R.id.next_hint_text);
        speedText = findViewById(R.id.speed_text);

        trackSelector = new DefaultTrackSelector(this);
        speedMeter = new SpeedMeter();
        DataSource.Factory data = new DefaultDataSource.Factory(this, new DefaultHttpDataSource.Factory().setTransferListener(speedMeter));
        player = new ExoPlayer.Builder(this, new StandInRenderers()).setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(data)).build();
        player.addListener(new PlayerEventListener(this));
        ChannelManager.getInstance().player = player;
        playerView.setUseController(false);
        playerView.setPlayer(player);
        // Added after the player view's own listener, so the cues it shows are replaced by the placed ones.
        player.addListener(new Player.Listener() {
            @Override
            public void onCues(CueGroup cues) {
                playerView.getSubtitleView().setCues(placeCues(cues.cues));
            }
        });
        playbackState.subtitlePositionLabel.observe(this, label -> playerView.getSubtitleView().setCues(placeCues(player.getCurrentCues().cues)));
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                prepareStop();
                player.release();
            }
        });
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setVisibility(playerType == 0 ? View.VISIBLE : View.GONE);
        playerView.setVisibility(playerType == 0 ? View.GONE : View.VISIBLE);

        seekBarController = new SeekBarController(this, new PlayerCallback(this));
        seekBar.setOnSeekBarChangeListener(seekBarController.listener);
        seekBar.setOnKeyListener(new PlayerKeyListener(this, 4));
        findViewById(R.id.play_pause).setOnClickListener(new SparkClickListener(this, 0));
        playerContainer.setOnClickListener(new SparkClickListener(this, 1));
        overlayView.setOnClickListener(new SparkClickListener(this, 2));
        infoView.setOnClickListener(new SparkClickListener(this, 3));
        findViewById(R.id.previous_button).setOnClickListener(new SparkClickListener(this, 4));
        findViewById(R.id.next_button).setOnClickListener(new SparkClickListener(this, 5));
        findViewById(R.id.list_button).setOnClickListener(new SparkClickListener(this, 6));
        for (int id : new int[] {R.id.previous_button, R.id.play_pause, R.id.next_button, R.id.list_button}) {
            findViewById(id).setOnKeyListener(new PlayerKeyListener(this, 4));
        }
        popupView.setOnClickListener(new SparkClickListener(this, 7));
        playerContainer.setOnKeyListener(new PlayerKeyListener(this, 3));
        PlayerKeyListener listKeys = new PlayerKeyListener(this, 1);
        menuAdapter = new OptionAdapter(null, new SparkCallback(this, 9), new PlayerKeyListener(this, 0));
        seasonAdapter = new OptionAdapter(new SparkCallback(this, 10), new SparkCallback(this, 11), new PlayerKeyListener(this, 2));
        episodeAdapter = new OptionAdapter(new SourceSelectListener(this), null, listKeys);
        subtitleAdapter = new OptionAdapter(new SparkCallback(this, 12), null, listKeys);
        audioAdapter = new OptionAdapter(null, null, listKeys);
        settingsAdapter = new OptionAdapter(new SparkCallback(this, 13), null, listKeys);
        speedAdapter = new OptionAdapter(new SparkCallback(this, 14), null, listKeys);
        for (RecyclerView list : new RecyclerView[] {menuView, seasonListView, optionListView}) {
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        menuView.setAdapter(menuAdapter);
        optionListView.setAdapter(episodeAdapter);
        for (String name : getResources().getStringArray(R.array.player_settings)) {
            playbackState.settings.add(new Menu(name, false));
        }
        float[] speeds = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
        for (float speed : speeds) {
            playbackState.speeds.add(new SpeedBean(speed + "x", speed, speed == 1f));
        }
        playbackState.speedIndex = 2;
    }

    /** Plays a live channel from one of its sources, through the streaming engine (step 70). */
    public void playLive(ChannelBean channel, int sourceIndex) {
        prepareStop();
        videoType = Constants.VIDEO_TYPE.BSLIVE;
        playbackState.channel.setValue(channel);
        pendingSeek = true;
        ChannelBean.SourcesBean source = channel.getSources().get(sourceIndex);
        historyEntry = addHistory(channel.getChid(), String.valueOf(source.getId()), channel.getName().getInit(),
                source.getSubTitle(), source.getAddress(), videoType, 0);
        TVCore.getInstance().start(source.getAddress());
    }

    /** Plays the state's current source of its video, with the video's seasons and menu row (step 79). */
    public void playVideo() {
        prepareStop();
        videoType = Constants.VIDEO_TYPE.BSVOD;
        PlaybackState ps = playbackState;
        playlist = new ArrayList<>(ps.sources);
        currentItem = ps.currentSource;
        ps.seasonNumbers.clear();
        ps.seasons.clear();
        for (ChannelBean.SourcesBean source : ps.currentVod.getSources()) {
            if (!ps.seasonNumbers.contains(source.getSeason())) {
                ps.seasonNumbers.add(source.getSeason());
                ps.seasons.add(new SeasonMenu(getString(R.string.season, source.getSeason()), false));
            }
        }
        ps.seasonIndex = ps.seasonNumbers.indexOf(currentItem.getSeason());
        ps.vodMenus.clear();
        for (MenuType type : new MenuType[] {MenuType.b, MenuType.a, MenuType.c, MenuType.d_2, MenuType.e}) {
            ps.vodMenus.add(new VodMenu(type.name(), type != MenuType.a && type != MenuType.c));
        }
        ps.menuIndex = 0;
        menuAdapter.setItems(ps.vodMenus);
        historyEntry = addHistory(ps.currentVod.getChid(), String.valueOf(currentItem.getId()), ps.currentVod.getName().getInit(),
                currentItem.getSubTitle(), currentItem.getAddress(), videoType, 0);
        playUrl(currentItem.getAddress());
    }

    /** Plays a history entry (step 80): a live one as its channel, another from its address at its position (step 3). */
    public void playHistory(HistoryBean entry) {
        if (entry.type == Constants.VIDEO_TYPE.BSLIVE) {
            ChannelManager.getInstance().play((ChannelBean) ChannelGroups.channelsById.get(entry.chid), false, 0, null);
            return;
        }
        prepareStop();
        videoType = entry.type;
        historyEntry = addHistory(entry.chid, entry.subId, entry.name, entry.subTitle, entry.address, entry.type, entry.lastPosition);
        playbackPosition = new PlaybackPosition(entry.lastPosition);
        playUrl(entry.address);
        handler.sendEmptyMessage(3);
    }

    /** Hands an address to the player in use. */
    public void playUrl(String url) {
        videoUrl = url;
        firstFrameRendered = false;
        lastActiveTime = System.currentTimeMillis();
        playbackState.needTrackUpdate = true;
        loadingView.setVisibility(View.VISIBLE);
        if (playerType == 0) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.play();
        }
        playbackState.url.setValue(url);
        if (!isLive()) handler.post(progressTask);
    }

    public boolean isLive() {
        return videoType == Constants.VIDEO_TYPE.BSLIVE;
    }

    public boolean isPlayerIdle() {
        return player.getPlaybackState() == Player.STATE_IDLE;
    }

    /** Stops the progress updates and the announcement of what plays next; a video's history entry keeps its position. */
    public void prepareStop() {
        handler.removeCallbacks(progressTask);
        nextHintPanel.setVisibility(View.GONE);
        if (historyEntry != null && !isLive()) {
            HistoryBean h = historyEntry;
            historyEntry = addHistory(h.chid, h.subId, h.name, h.subTitle, h.address, h.type, player.getCurrentPosition());
        }
    }

    public void resetProgress() {
        progressBar.setProgress(0);
        seekBar.setProgress(0);
        miniProgressBar.setProgress(0);
    }

    /** A video's loading view follows the player's buffering. */
    public void refreshVodState() {
        loadingView.setVisibility(player.getPlaybackState() == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }

    /** The older player completed before showing anything: a replay is under way. */
    public boolean isReloading() {
        return !firstFrameRendered;
    }

    /** Plays the same address again: from its start, or a video from where it was. */
    public void restartPlayback(boolean fromStart) {
        playbackPosition = fromStart || isLive() ? null : new PlaybackPosition(player.getCurrentPosition());
        playUrl(videoUrl);
        if (playbackPosition != null) handler.sendEmptyMessage(3);
    }

    /** Plays the item after the one playing, when there is one. */
    public static boolean playNext(Spark spark, List list) {
        int next = list.indexOf(spark.currentItem) + 1;
        if (next <= 0 || next >= list.size()) return false;
        spark.playbackState.playSource(next, spark.playbackState.currentVod, list);
        return true;
    }

    /** The title of the item after that one in the playing list, or null. */
    public static String getNextTitle(ChannelBean.SourcesBean item) {
        int next = playlist.indexOf(item) + 1;
        return next > 0 && next < playlist.size() ? playlist.get(next).getSubTitle() : null;
    }

    /** The playing channel's logo address, or null for a channel without one. */
    public static String getChannelLogo() {
        ChannelBean.LogoBean logo = ChannelManager.getInstance().currentChannel.getLogo();
        return logo == null || logo.getImage() == null ? null : logo.getImage().getBig();
    }

    public void loadImage(String url, int placeholder, ImageView view) {
        Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Shows an error message of the player: 0 briefly, 1 for longer. */
    public static void showError(int type, String text) {
        showMessage(type, SpkApplication.instance.getString(R.string.play_error) + text);
    }

    /** Asks whether to play again (counting down to it) or to leave, when a video does not start in time. */
    public void startTimeoutCheck(long delay) {
        handler.removeCallbacks(timeoutCheck);
        handler.postDelayed(timeoutCheck, delay);
    }

    public void showRetryDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_retry, null);
        PopupDialog dialog = new PopupDialog(this);
        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.retry), new DialogClickListener(this, 1));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.exit), new DialogClickListener(this, 0));
        dialog.show();
        retryTimer = new CountdownDialogTimer(getString(R.string.play_timeout), new DialogViewHolder(view), dialog);
        retryTimer.start();
    }

    /** Before playing again: the retry dialog's countdown stops. */
    public static void prepareRetry(Spark spark) {
        if (spark.retryTimer != null) spark.retryTimer.cancel();
        spark.firstFrameRendered = false;
    }

    public void onFirstFrameShown() {
        handler.removeCallbacks(timeoutCheck);
        coverView.post(new SparkUpdateTask(this, 0));
    }

    /** The video view keeps its size (original), or fills the screen; the last setting opens the menu. */
    public void applySetting(int position, List settings) {
        playerView.setResizeMode(position == 0 ? AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT : AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        for (int i = 0; i < settings.size(); i++) {
            ((Menu) settings.get(i)).setSelected(i == position);
        }
    }

    public void showMoreSettings() {
        hideControls();
        AppUtils.openMenu(this);
    }

    public void applyScale(float scale) {
        playerContainer.setScaleX(scale);
        playerContainer.setScaleY(scale);
    }

    /** A position waits for what plays. */
    public boolean hasPendingEvent() {
        return playbackPosition != null;
    }

    /**
     * Takes a streaming engine's event (its JSON text): a stream address ("http") is kept for the player, a
     * download rate ("download_rate") for the speed shown, a negative error number ("errno") is shown.
     * Returns whether the event brought an address or a rate.
     */
    public static boolean handleEvent(Spark spark, String name, String json) {
        JSONObject event = JSON.parseObject(json);
        if (event.containsKey("http")) {
            pendingUrl = event.getString("http");
            return true;
        }
        if (event.containsKey("download_rate")) {
            spark.engineRate = event.getIntValue("download_rate");
            return true;
        }
        if (event.getIntValue("errno") < 0) showError(1, event.getString("errno"));
        return false;
    }

    /** Adds an entry for each track of that renderer. */
    public static void collectTracks(int renderer, MappingTrackSelector.MappedTrackInfo info, List<SubtitleMenu> menus) {
        TrackGroupArray groups = info.getTrackGroups(renderer);
        for (int g = 0; g < groups.length; g++) {
            for (int t = 0; t < groups.get(g).length; t++) {
                Format format = groups.get(g).getFormat(t);
                String language = format.language == null ? "" : format.language;
                String name = format.label != null ? format.label : Locale.forLanguageTag(language).getDisplayLanguage();
                menus.add(new SubtitleMenu(name, language, renderer, g, t, false));
            }
        }
    }

    /** Turns the subtitles off: the text renderers select no track. */
    public void resetTextTracks() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters.Builder parameters = trackSelector.buildUponParameters();
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == C.TRACK_TYPE_TEXT) parameters.setSelectionOverride(i, info.getTrackGroups(i), null);
        }
        trackSelector.setParameters(parameters);
    }

    /** Selects the track of that entry; none below 0 and the last entry, "close", leave the subtitles off. */
    public void selectTrack(int index, List<SubtitleMenu> menus) {
        if (index < 0 || menus.get(index).getName().equals(getString(R.string.close))) return;
        SubtitleMenu menu = menus.get(index);
        int renderer = menu.getRendererIndex();
        TrackGroupArray groups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(renderer);
        trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(renderer, groups, new DefaultTrackSelector.SelectionOverride(menu.getGroupIndex(), menu.getTrackIndex())));
    }

    public void updateMenus() {
        menuAdapter.notifyDataSetChanged();
    }

    /** The playing live channel's programmes on now and next, from the EPG. */
    public void refreshPrograms() {
        ChannelBean channel = ChannelManager.getInstance().currentChannel;
        ArrayList programs = EpgUtils.getCurrentPrograms(EpgUtils.getEpgChannelId(channel));
        playbackState.currentEpg.setValue(programs == null ? null : (EpgBeans.EpgBean) programs.get(0));
        playbackState.nextEpg.setValue(programs == null || programs.size() < 2 ? null : (EpgBeans.EpgBean) programs.get(1));
    }

    public void clearEpg() {
        ConfigFlags.handler.removeCallbacks(epgRefreshTask);
        currentEpgName.setText("");
        currentEpgTime.setText("");
        epgProgress.setProgress(0);
        clearNextEpg();
    }

    public void clearNextEpg() {
        nextEpgName.setText("");
        nextEpgTime.setText("");
    }

    /** Shows (or hides) a live channel's info bar or a video's controls; shown, they hide after 5 s. */
    public void showPanel(boolean show) {
        (isLive() ? infoView : controlsView).setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) hideControlsDelayed(5000);
    }

    /** Shows a panel by its number: 95 the announcement of what plays next. */
    public void showPanel(int panel) {
        if (panel == 95) nextHintPanel.setVisibility(View.VISIBLE);
    }

    public void showSeekBar(boolean show) {
        seekPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) hideControlsDelayed(5000);
    }

    public void hideControls() {
        infoView.setVisibility(View.GONE);
        controlsView.setVisibility(View.GONE);
        seekPanel.setVisibility(View.GONE);
        nextHintPanel.setVisibility(View.GONE);
    }

    public void hideControlsDelayed(long delay) {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, delay);
    }

    public void dismissPopup() {
        popupView.setVisibility(View.GONE);
        hideControlsDelayed(5000);
    }

    /** Focus goes back to the player once the menu closes; left from the tab bar, its panels close too. */
    public void restoreFocus(boolean fromTab) {
        if (fromTab) hideControls();
        playerContainer.requestFocus();
    }

    /** Opens or closes the menu over the player; while it is open the player is the small preview. */
    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
        playbackLocked = visible;
        applyScale(visible ? 0.9f : 1f);
        if (visible) expandTabs(this);
        playbackState.panelState.setValue(visible ? 1 : 0);
        if (visible) {
            ViewUtils.requestFocus(findViewById(tabGroup.getCheckedRadioButtonId()));
        } else {
            collapseTabs();
        }
    }

    public void showSpeed(String text) {
        speedText.setText(text);
        speedText.setVisibility(View.VISIBLE);
    }

    /** Play/pause (while it loads, a video that is to play counts as playing). */
    public void onControlClicked() {
        if (player.getPlayWhenReady()) {
            player.pause();
        } else {
            player.play();
        }
        showSeekBar(true);
    }

    public void onPreviousClicked() {
        playAt(-1);
    }

    public void onNextClicked() {
        playAt(1);
    }

    /** The video's menu row opens on its episodes. */
    public void onListClicked() {
        showPanel(true);
        if (menuView.getChildCount() > 0 && menuView.findViewHolderForAdapterPosition(0) == null) {
            // Its items changed while it was hidden: its rows are bound again first.
            menuView.post(() -> ViewUtils.focusItem(menuView, 0));
        } else {
            ViewUtils.focusItem(menuView, 0);
        }
    }

    /** Plays the channel, or the episode, that many places on. */
    private void playAt(int delta) {
        if (isLive()) {
            ChannelManager manager = ChannelManager.getInstance();
            int at = ChannelGroups.channels.indexOf(manager.currentChannel) + delta;
            // Restricted channels are passed over while restricted content is locked (the live menu asks for the password).
            while (at >= 0 && at < ChannelGroups.channels.size() && !restrictedUnlocked
                    && ((ChannelBean) ChannelGroups.channels.get(at)).getLevel() >= 18) at += delta;
            if (at >= 0 && at < ChannelGroups.channels.size()) {
                manager.play((ChannelBean) ChannelGroups.channels.get(at), manager.group, 0, manager.options);
            }
        } else {
            int at = playlist.indexOf(currentItem) + delta;
            if (at >= 0 && at < playlist.size()) playbackState.playSource(at, playbackState.currentVod, playlist);
        }
    }

    /** Moves the seek preview that far from where it is (or from where the player is). */
    public void seekBy(long delta) {
        if (!seekBarController.seeking) seekTarget = player.getCurrentPosition();
        previewSeek(seekTarget + delta);
    }

    /** Shows the seek bar at that position; the player goes there once the keys or the bar rest for a second. */
    public void previewSeek(long target) {
        seekTarget = Math.max(0, Math.min(player.getDuration(), target));
        seekBarController.seeking = true;
        showSeekBar(true);
        seekBarController.updateSeekPreview(seekTarget);
        handler.removeCallbacks(seekBarController.seekRunnable);
        handler.postDelayed(seekBarController.seekRunnable, 1000L);
    }

    /**
     * The player's keys (on key down): back closes the shown panels; menu opens the menu (live) or the menu row
     * (video); with the player focused, OK shows its controls, left/right seek a video, up/down change channel or,
     * on a video, move between it and its seek panel's buttons.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        boolean onPlayer = playerContainer.hasFocus();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!infoView.isShown() && !controlsView.isShown() && !seekPanel.isShown()) return false;
                hideControls();
                playerContainer.requestFocus();
                return true;
            case KeyEvent.KEYCODE_MENU:
                if (isLive()) {
                    AppUtils.openMenu(this);
                } else {
                    onListClicked();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!onPlayer) return false;
                playbackState.keyAction.setValue(isLive() ? 1 : 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!onPlayer || isLive()) return false;
                seekBy(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 10000 : -10000);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!isLive() && seekPanel.isShown() && (onPlayer || seekPanel.hasFocus())) {
                    // Up or down moves between a video's player and its seek panel's buttons.
                    return (onPlayer ? findViewById(R.id.play_pause) : playerContainer).requestFocus();
                }
                if (!onPlayer || !isLive()) return false;
                playAt(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                return true;
            default:
                return false;
        }
    }

    /**
     * Keeps what plays as the newest entry of the history, in place of an earlier entry of the same channel
     * and part, and saves the history. Called when something plays, and with the position reached when it stops.
     */
    public static HistoryBean addHistory(int chid, String subId, String name, String subTitle, String address,
                                         Constants.VIDEO_TYPE type, long position) {
        HistoryBean entry = RecentHistory.findHistory(chid, subId);
        if (entry != null) {
            RecentHistory.playHistory.remove(entry);
        }
        entry = new HistoryBean();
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
        return entry;
    }
}
