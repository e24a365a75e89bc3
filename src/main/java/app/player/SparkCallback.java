/*
 * Routes player-core events, LiveData changes, list clicks and menu selections from the playback
 * screen into a shared Spark instance. The TVListener callbacks log each event, pass its tag to
 * Spark.handleEvent and turn the result into messages on Spark.handler. onChanged, onItemClick and
 * onMenuSelected branch on the kind fixed at construction. They update overlays, focus, track
 * selection and the selection indices kept in playbackState and the list adapters. Some steps are
 * deferred by posting to Spark.handler, ConfigFlags.handler or a view.
 */
package app.player;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import androidx.leanback.widget.BaseGridView;
import androidx.lifecycle.Observer;
import androidx.media3.common.C;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;

import app.vod.list.OnSelectionListener;
import app.vod.list.ListScroller;
import app.epg.ChannelGroups;
import app.home.ConfigFlags;
import ui.OnItemClickListener;
import strings.StringDecoder;
import app.ui.ViewUtils;
import app.common.ResultTask;
import tasks.EpgRefreshTask;
import app.tasks.ActionTask;
import events.EventMessage;

import org.bitspark.android.R;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.BrandBean;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.AppUtils;

/**
 * One class serves several roles, so each instance must be created with the kind that matches the
 * listener it is registered as; the same callback does quite different work for each kind.
 */
public final class SparkCallback implements Observer, OnItemClickListener, OnSelectionListener, TVListener {
    public final Spark spark;
    /**
     * Read only by onChanged, onItemClick and onMenuSelected; the TVListener methods and
     * onBrandSelected ignore it.
     */
    public final int kind;

    public SparkCallback(Spark spark, int kind) {
        this.kind = kind;
        this.spark = spark;
    }

    @Override
    public void onStart(String tag) {
        Log.i(StringDecoder.decode("", ""), TextUtil.concat("", "", new StringBuilder(), tag));
        Spark.handleEvent(spark, StringDecoder.decode("", ""), tag);
        // When playback is locked the scale is applied at once; otherwise a SparkRunnable of kind
        // 0 is posted to the player container, so it runs later from that view's queue.
        if (Spark.playbackLocked) {
            spark.applyScale(0.9F);
        } else {
            spark.playerContainer.post(new SparkRunnable(spark, 0));
        }
    }

    @Override
    public void onPrepared(String tag) {
        Log.i(StringDecoder.decode("", ""), TextUtil.concat("", "", new StringBuilder(), tag));
        // The boolean from handleEvent decides only whether the pending URL is forwarded; the
        // pending-event check below runs either way.
        boolean handled = Spark.handleEvent(spark, StringDecoder.decode("", ""), tag);
        if (spark.hasPendingEvent()) {
            // EventMessage(3) is posted whenever Spark reports a pending event, whether or not
            // handleEvent accepted this one.
            Spark.handler.post(new EventMessage(3));
        }
        if (handled) {
            // Message 81 carries Spark.pendingUrl in its bundle; pendingSeek is cleared only on
            // this path, so a rejected event leaves it unchanged.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode("", ""), Spark.pendingUrl);
            message.what = 81;
            message.setData(bundle);
            Spark.handler.sendMessage(message);
            Spark.pendingSeek = false;
        }
    }

    @Override
    public void onInfo(String tag) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // Both messages go to the same handler and are sent in order, so 71, when sent, is queued
        // ahead of 201; 201 is sent on every info callback.
        if (Spark
                .handleEvent(spark, StringDecoder.decode("", ""), tag)) {
            Spark.handler.sendEmptyMessage(71);
        }
        Spark.handler.sendEmptyMessage(201);
    }

    @Override
    public void onStop(String tag) {
        Log.i(StringDecoder.decode("", ""), TextUtil.concat("", "", new StringBuilder(), tag));
        // Unlike onStart and onPrepared, a stop event is only logged and forwarded, with no
        // message sent.
        Spark
                .handleEvent(spark, StringDecoder.decode("", ""), tag);
    }

    @Override
    public void onInited(String tag) {
        Log.i(StringDecoder.decode("", ""), TextUtil.concat("", "", new StringBuilder(), tag));
        // Logs the version reported by the TVCore singleton between two decoded strings.
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + TVCore
                .getInstance()
                .getVersion(2026) + StringDecoder.decode("", ""));
        Spark
                .handleEvent(spark, StringDecoder.decode("", ""), tag);
    }

    @Override
    public void onQuit(String tag) {
        // Quit is only logged and is never passed to handleEvent.
        Log.i(StringDecoder.decode("", ""), TextUtil.concat("", "", new StringBuilder(), tag));
    }

    @Override
    public void onChanged(Object o) {
        // The type of o depends on kind: Integer for 0, 1 and 3, String for 2, and ChannelBean for
        // any other kind; a null Integer fails when unboxed.
        switch (this.kind) {
            case 0:
                int state = (Integer) o;
                // State 1 opens the overlay and panel, first setting the channel list to item
                // scrolling when the list exists; any other value hides the overlay.
                if (state == 1) {
                    BaseGridView gridView = spark.channelFragment.channelList;
                    if (gridView != null) {
                        gridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
                    }
                    spark.overlayView.setVisibility(View.VISIBLE);
                    spark.showPanel(true);
                } else {
                    spark.overlayView.setVisibility(View.GONE);
                    // restoreFocus gets true only when the focused view is a RadioButton.
                    if (spark.getCurrentFocus() != null && spark.getCurrentFocus() instanceof RadioButton) {
                        spark.restoreFocus(true);
                    } else {
                        spark.restoreFocus(false);
                    }
                }
                break;
            case 1:
                Integer keyAction = (Integer) o;
                // While playbackState is locked, key actions are dropped entirely.
                if (spark.playbackState.isLocked()) {
                    break;
                }
                // Action 0 opens the panel if a RadioButton holds focus and the seek bar
                // otherwise; any non-zero action opens the panel.
                if (0 == keyAction) {
                    if (spark.getCurrentFocus() != null && spark.getCurrentFocus() instanceof RadioButton) {
                        spark.showPanel(true);
                    } else {
                        spark.showSeekBar(true);
                    }
                } else {
                    spark.showPanel(true);
                }
                break;
            case 2:
                String url = (String) o;
                // The EPG refresh task is posted to the info view, so it runs later on that view's
                // queue rather than inside this callback.
                EpgRefreshTask task = new EpgRefreshTask(this, 14, url);
                spark.infoView.post(task);
                break;
            case 3:
                Integer pageAction = (Integer) o;
                // Page actions 4 and any value not listed below do nothing.
                switch (pageAction.intValue()) {
                    case 1:
                        // When the player is playing and playback is locked, message 100 is sent
                        // instead of opening the menu; action 2 uses the same test to choose
                        // between 100 and 105.
                        if (!(spark.player.isPlaying() && Spark.playbackLocked)) {
                            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            AppUtils.openMenu(spark);
                        } else {
                            Spark.handler.sendEmptyMessage(100);
                        }

                        break;
                    case 2:
                        if ((spark.player.isPlaying() && Spark.playbackLocked)) {
                            Spark.handler.sendEmptyMessage(100);
                        } else {
                            Spark.handler.sendEmptyMessage(105);
                        }
                        break;

                    case 3:
                        // Nothing happens without a scroller; otherwise a locked, playing player
                        // sends 100, an offset of zero or less sends 144, and a positive offset
                        // scrolls back by it, so offset 240 gives scrollBy(-240).
                        ListScroller scroller = spark.configFlags.scroller;
                        if (scroller != null) {
                            boolean playing = spark.player.isPlaying();
                            if (playing && Spark.playbackLocked) {
                                Spark.handler.sendEmptyMessage(100);
                            } else if (scroller.offset <= 0) {
                                Spark.handler.sendEmptyMessage(144);
                            } else {
                                scroller.recyclerView.getLayoutManager();
                                scroller.scrollBy(-scroller.offset);
                            }
                        }
                        break;

                    case 4:
                        break;

                    case 5:
                        ViewUtils.requestFocus(spark.configFlags.categoryView);
                        break;

                    case 120:
                        ConfigFlags configFlags = spark.configFlags;
                        Log.i(ConfigFlags.TAG, StringDecoder.decode("", ""));
                        // While loading, focus is not moved; a ResultTask carrying 5 is left as
                        // the category adapter's pending task instead. Otherwise the static
                        // compactMode flag picks which view gets focus.
                        if (configFlags.loading) {
                            configFlags.categoryAdapter.pendingTask = new ResultTask(configFlags, 2, Integer.valueOf(5));
                        } else if (ConfigFlags.compactMode) {
                            ViewUtils.requestFocus(configFlags.compactFocusView);
                        } else {
                            ViewUtils.requestFocus(configFlags.defaultFocusView);
                        }
                        break;
                }
                break;

            default:
                // Channel change: the logo loads with a placeholder drawable, and the favourite
                // check box depends on the channel level.
                ChannelBean bean = (ChannelBean) o;
                spark.loadImage(Spark.getChannelLogo(), R.drawable.home_live_channel_not_uploaded_2x, spark.channelLogoView);
                int chid = bean.getChid();
                if (bean.getLevel() >= 18) {
                    //隐藏收藏
                    spark.favoriteCheck.setVisibility(View.GONE);
                } else {
                    //显示并设置收藏状态
                    spark.favoriteCheck.setVisibility(View.VISIBLE);
                    // Favourite ids are held as strings, so chid 42 is looked up as "42".
                    if (ChannelGroups.favoriteIds.contains("" + chid)) {
                        spark.favoriteCheck.setChecked(true);
                    } else {
                        spark.favoriteCheck.setChecked(false);
                    }
                }
                // Channel extras are cleared on every channel change, whatever the level.
                spark.playbackState.channelExtras.clear();
        }
    }

    @Override
    public void onItemClick(int pos, View v) {
        Spark spark = this.spark;
        switch (this.kind) {
            case 10:
                ViewUtils.selectPosition(spark.seasonListView, pos);
                break;
            case 12:// 字幕菜单
                // An out-of-range pos skips the track change, but the lines after this block still
                // record pos as the selected subtitle.
                if (pos >= 0 && pos < spark.playbackState.subtitles.size()) {
                    MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                    SubtitleMenu menu = (SubtitleMenu) spark.playbackState.subtitles.get(pos);
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                    // 查找第一个文本类型且带有轨道组的渲染器
                    int rendererIndex = -1;
                    if (mappedTrackInfo != null) {
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                                TrackGroupArray groups = mappedTrackInfo.getTrackGroups(i);
                                if (groups != null && groups.length > 0) {
                                    rendererIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // An entry named with the close string resets text tracks even when no text
                    // renderer was found; other entries change tracks only when one was.
                    if (menu.getName().equals(spark.getString(R.string.close))) {
                        spark.resetTextTracks();
                    } else if (rendererIndex != -1) {
                        TrackGroupArray trackGroups = currentMappedTrackInfo.getTrackGroups(rendererIndex);
                        DefaultTrackSelector selector = spark.trackSelector;
                        // Builds on the current parameters, so other selector settings are kept,
                        // and pins the menu's group and track index on that renderer's groups.
                        selector.setParameters(selector.buildUponParameters()
                                .setSelectionOverride(rendererIndex, trackGroups,
                                        new DefaultTrackSelector.SelectionOverride(menu.getGroupIndex(),
                                                menu.getTrackIndex())).build());
                    }
                }
                spark.subtitleAdapter.selectedPosition = pos;
                spark.subtitleAdapter.notifyDataSetChanged();
                spark.playbackState.subtitleIndex = pos;
                break;
            case 13:// 设置菜单
                // The index is stored before the branch, so the last item is recorded too.
                spark.playbackState.settingIndex = pos;
                // The last item opens more settings; with five items, pos 4 does so, and pos 0 to
                // 3 go to applySetting.
                if (pos == spark.settingsAdapter.items.size() - 1) {
                    spark.showMoreSettings();
                } else {
                    spark.applySetting(pos, spark.playbackState.settings);
                }
                spark.settingsAdapter.selectedPosition = pos;
                spark.settingsAdapter.notifyDataSetChanged();
                break;
            default:
                // pos must be a valid index into playbackState.speeds; the chosen speed is applied
                // first, then the index and highlight are recorded.
                spark.player.setPlaybackSpeed(((SpeedBean) spark.playbackState.speeds.get(pos)).getSpeed());
                spark.playbackState.speedIndex = pos;
                spark.speedAdapter.selectedPosition = pos;
                spark.speedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first tag is used and it must be an Integer; a brand with no tags does nothing.
     */
    public void onBrandSelected(View v, Object o) {
        BrandBean brand = (BrandBean) o;
        if (brand.getTags().size() > 0) {
            int id = (Integer) brand.getTags().get(0);
            // Focus moves to the brand list now, while message 131 with the tag id in arg1 is
            // delivered 200 ms later.
            ViewUtils.requestFocus(spark.homeFragment.brandRecycler);
            Message message = new Message();
            message.what = 131;
            message.arg1 = id;
            Spark.handler.sendMessageDelayed(message, 200L);
        }
    }

    public void onMenuSelected(final int pos, Object o) {
        final Spark sp = this.spark;
        switch (this.kind) {
            case 9:
                VodMenu menu = (VodMenu) o;
                // Index and visibility are updated before the name is compared with the name() of
                // MenuType constants; a name matching none changes nothing more.
                sp.playbackState.menuIndex = pos;
                sp.menuAdapter.selectedPosition = pos;
                sp.optionListView.setVisibility(View.VISIBLE);

                if (menu.getName().equals(MenuType.b.name())) {
                    sp.seasonAdapter.setItems(sp.playbackState.seasons);
                    // With zero or one season, sources are rebuilt from the current VOD; clearing
                    // first keeps repeated openings from stacking copies. With more, the stored
                    // seasonIndex is restored into the adapter and passed to selectSeason.
                    if (sp.playbackState.seasons.size() <= 1) {
                        sp.playbackState.sources.clear();
                        sp.playbackState.sources.addAll(sp.playbackState.currentVod.getSources());
                    } else if (sp.playbackState.seasons.size() > 1) {

                        sp.seasonAdapter.selectedPosition = sp.playbackState.seasonIndex;
                        sp.playbackState.selectSeason(sp.seasonAdapter.selectedPosition);
                    }

                    // The episode adapter keeps its old items when sources is empty.
                    if (!sp.playbackState.sources.isEmpty()) {
                        sp.episodeAdapter.setItems(sp.playbackState.sources);
                        sp.episodeAdapter.selectedPosition = sp.playbackState.indexOfCurrent(-1);
                    }
                    // The season list is hidden for zero or one season and shown only when there
                    // is a choice.
                    if (sp.playbackState.seasons.size() <= 1) {
                        sp.seasonListView.setVisibility(View.GONE);
                    } else {
                        sp.seasonListView.setAdapter(sp.seasonAdapter);
                        sp.seasonListView.setVisibility(View.VISIBLE);
                        sp.seasonAdapter.notifyDataSetChanged();
                    }
                    sp.optionListView.setAdapter(sp.episodeAdapter);
                    sp.episodeAdapter.notifyDataSetChanged();
                    sp.optionListView.setVisibility(View.VISIBLE);
                    // indexOfCurrent can yield -1, which Math.max turns into a scroll to position
                    // 0.
                    sp.optionListView.smoothScrollToPosition(Math.max(sp.episodeAdapter.selectedPosition, 0));
                } else if (menu.getName().equals(MenuType.c.name())) {
                    sp.subtitleAdapter.setItems(sp.playbackState.subtitles);
                    // Each of these panels restores its highlight from the index saved in
                    // playbackState, so reopening shows the last choice.
                    sp.subtitleAdapter.selectedPosition = sp.playbackState.subtitleIndex;
                    sp.optionListView.setAdapter(sp.subtitleAdapter);
                    sp.seasonListView.setVisibility(View.GONE);
                } else if (menu.getName().equals(MenuType.d_2.name())) {
                    sp.settingsAdapter.setItems(sp.playbackState.settings);
                    sp.settingsAdapter.selectedPosition = sp.playbackState.settingIndex;
                    sp.optionListView.setAdapter(sp.settingsAdapter);
                    sp.seasonListView.setVisibility(View.GONE);
                } else if (menu.getName().equals(MenuType.e.name())) {
                    sp.speedAdapter.setItems(sp.playbackState.speeds);
                    sp.speedAdapter.selectedPosition = sp.playbackState.speedIndex;
                    sp.optionListView.setAdapter(sp.speedAdapter);
                    sp.seasonListView.setVisibility(View.GONE);
                }
                break;
            default:
                SeasonMenu seasonMenu = (SeasonMenu) o;
                // seasonIndex is saved so reopening the episode menu restores this season.
                sp.playbackState.seasonIndex = pos;
                sp.playbackState.selectSeason(pos);

                // The episode highlight is computed after selectSeason runs and before the adapter
                // receives the sources.
                sp.episodeAdapter.selectedPosition = sp.playbackState.indexOfCurrent(-1);
                sp.episodeAdapter.setItems(sp.playbackState.sources);
                sp.episodeAdapter.notifyDataSetChanged();

                // ActionTask 15 runs 100 ms later on ConfigFlags.handler, after the adapter has
                // been refreshed.
                ActionTask task = new ActionTask(15, this);
                ConfigFlags.handler.postDelayed(task, 100L);
                break;
        }
    }

}
