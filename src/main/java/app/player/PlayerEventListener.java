/*
 * Receives Media3 player callbacks and feeds them back into the shared Spark instance, and most
 * callbacks only log. The playback-state callback advances or restarts non-live content that has
 * ended and arms a first-frame timeout check. The tracks callback rebuilds subtitle and audio
 * menus for on-demand and live content. The error callback either shows an error or defers
 * activity, and the first-frame callback marks playback active. The tracks and first-frame
 * callbacks cooperate through spark.pendingTrackSelection: the tracks callback sets it and the
 * first-frame callback applies and clears it.
 */
package app.player;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.util.Arrays;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.utils.ListUtils;

import app.channel.ChannelManager;
import strings.StringDecoder;

/**
 * Player event listener.
 */
public final class PlayerEventListener implements Player.Listener {
    public final Spark spark;

    public PlayerEventListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isPlaying);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + playbackState);
        if (playbackState == Player.STATE_ENDED) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            spark.lastActiveTime = System.currentTimeMillis();
            if (spark.isLive()) {
                spark.lastActiveTime = System.currentTimeMillis();
            } else {
                // Only playback, on-demand and static types move on when they end; other non-live
                // types stop there.
                final Constants.VIDEO_TYPE videoType = spark.videoType;
                if (videoType == Constants.VIDEO_TYPE.BSPALYBACK || videoType == Constants.VIDEO_TYPE.BSVOD
                        || videoType == Constants.VIDEO_TYPE.STATIC) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.videoType);
                    spark.prepareStop();
                    spark.player.stop();
                    spark.refreshVodState();
                    // If Spark.playNext returns true the method returns at once, which skips the
                    // state refresh and timeout check below. Otherwise the current content is
                    // restarted.
                    if (Spark.playNext(spark, spark.playlist)) {
                        return;
                    }
                    spark.restartPlayback(true);
                }
            }
        }
        // This runs on every state transition, not only the end, so these three types have their
        // VOD state refreshed each time.
        final Constants.VIDEO_TYPE videoType = spark.videoType;
        if (videoType == Constants.VIDEO_TYPE.BSPALYBACK || videoType == Constants.VIDEO_TYPE.BSVOD
                || videoType == Constants.VIDEO_TYPE.STATIC) {
            spark.refreshVodState();
        }
        if (spark.player.getPlayWhenReady()) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.isLive()
                    + StringDecoder.decode("", "") + spark.firstFrameRendered);
            // The timeout check is armed only for non-live content that has not yet rendered a
            // frame, and only while playback is not locked. Once onRenderedFirstFrame sets
            // firstFrameRendered, later state changes stop re-arming it.
            if (!spark.isLive() && !spark.firstFrameRendered && !Spark.playbackLocked) {
                spark.startTimeoutCheck(5000);
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + reason);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.playbackState.needTrackUpdate
                + StringDecoder.decode("", "") + spark.isLive());
        // needTrackUpdate gates the rebuild. It is cleared on entry and set again when track info
        // is unavailable or no subtitles were found, so a later tracks change retries.
        if (spark.playbackState.needTrackUpdate) {
            if (!spark.isLive()) {
                spark.playbackState.needTrackUpdate = false;
                spark.playbackState.subtitleMenus.clear();
                spark.playbackState.audioMenus.clear();
                boolean tracksEnabled = false;
                // Menus are collected only when Spark.trackMode is 1. Otherwise the adapters
                // receive the just-cleared empty lists.
                if (Spark.trackMode == 1) {
                    tracksEnabled = true;
                }
                vodTracks:
                {
                    boolean showClose = false;
                    if (tracksEnabled) {
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                        // Mapped track info can be null before the selector has handled the
                        // tracks. Leaving the labelled block keeps needTrackUpdate true, though
                        // updateMenus still runs.
                        if (mappedTrackInfo == null) {
                            spark.playbackState.needTrackUpdate = true;
                            break vodTracks;
                        }
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                                Spark.collectTracks(i, mappedTrackInfo, spark.playbackState.subtitleMenus);
                            } else if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                                Spark.collectTracks(i, mappedTrackInfo, spark.playbackState.audioMenus);
                            }
                        }
                        showClose = !spark.playbackState.subtitleMenus.isEmpty();
                        // A close entry is appended last, and only when real subtitle tracks
                        // exist.
                        if (showClose) {
                            final String close = spark.getResources().getString(R.string.close);
                            spark.playbackState.subtitleMenus.add(new SubtitleMenu(close, close, 0, 0, 0, false));
                        }
                        spark.subtitleAdapter.setItems(spark.playbackState.subtitleMenus);
                        spark.audioAdapter.setItems(spark.playbackState.audioMenus);

                        // With no preferred subtitle language, the index falls on the last entry,
                        // which is the close entry. For example, two subtitle tracks give a
                        // three-item list and index 2.
                        int currentSelected = TextUtils.isEmpty(PreferredLanguages.subtitleLanguage) ? spark.playbackState.subtitleMenus.size() - 1 : ListUtils.indexOfLanguage(spark.playbackState.subtitleMenus, PreferredLanguages.subtitleLanguage);
                        spark.playbackState.subtitleIndex = currentSelected;
                        spark.subtitleAdapter.selectedPosition = currentSelected;
                        // The audio index comes only from the preferred audio language, with no
                        // close-entry fallback.
                        currentSelected = ListUtils.indexOfLanguage(spark.playbackState.audioMenus, PreferredLanguages.audioLanguage);
                        spark.playbackState.audioIndex = currentSelected;
                        spark.audioAdapter.selectedPosition = currentSelected;
                        // The subtitle choice is applied later, in onRenderedFirstFrame. Kind 0
                        // makes it use the on-demand subtitle list.
                        if (showClose)
                            spark.pendingTrackSelection = new PendingTrackSelection(spark, spark.playbackState.subtitleIndex, 0);
                    } else {
                        spark.subtitleAdapter.setItems(spark.playbackState.subtitleMenus);
                        spark.audioAdapter.setItems(spark.playbackState.audioMenus);
                    }
                    if (tracksEnabled && !showClose) {
                        spark.playbackState.needTrackUpdate = true;
                    }
                    // Entries 2 and 1 of vodMenus are enabled only when tracks are enabled and
                    // their lists have real entries. With no subtitles, showClose stays false and
                    // entry 2 stays disabled.
                    spark.playbackState.vodMenus.get(2).setEnable(showClose && tracksEnabled);
                    spark.playbackState.vodMenus.get(1).setEnable(!spark.playbackState.audioMenus.isEmpty() && tracksEnabled);
                    Log.i(spark.tag, StringDecoder.decode("", "") + spark.playbackState.subtitleMenus.size());
                    Log.i(spark.tag, StringDecoder.decode("", "") + spark.playbackState.audioMenus.size());
                }

                spark.updateMenus();

                // Finding any entries ends the retries. This overrides the true value set above
                // when audio exists but subtitles do not.
                if (!spark.playbackState.audioMenus.isEmpty() || !spark.playbackState.subtitleMenus.isEmpty()) {
                    spark.playbackState.needTrackUpdate = false;
                }
            } else {
                liveTracks:
                {
                    if (Spark.trackMode == 1) {
                        // The last subtitle language stored for this channel is looked up in
                        // ChannelManager, keyed by the channel id as a string. Without a current
                        // channel the block is left and the live menu keeps its old contents.
                        final ChannelBean channelBean = ChannelManager.getInstance().currentChannel;
                        if (channelBean == null) break liveTracks;
                        final int chid = channelBean.getChid();
                        final String last = (String) ChannelManager.getInstance().subtitleLanguages.get(String.valueOf(chid));

                        spark.playbackState.liveSubtitleMenus.clear();

                        final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                        if (mappedTrackInfo == null) break liveTracks;
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                                Spark.collectTracks(i, mappedTrackInfo, spark.playbackState.liveSubtitleMenus);
                            }
                        }

                        int index = -1;
                        if(!spark.playbackState.liveSubtitleMenus.isEmpty()) {
                            final String close = spark.getResources().getString(R.string.close);
                            final SubtitleMenu subtitleMenu = new SubtitleMenu(close, close, 0, 0, 0, false);
                            spark.playbackState.liveSubtitleMenus.add(subtitleMenu);
                            if (!TextUtils.isEmpty(last)) {
                                // A stored close choice turns off text tracks and selects the
                                // close entry, which is last in the list. Any other stored
                                // language is matched case-insensitively against the entries.
                                if(last.equals(subtitleMenu.getLanguage()) && last.equals(spark.getString(R.string.close))) {
                                    spark.resetTextTracks();
                                    index = spark.playbackState.liveSubtitleMenus.size() - 1;
                                } else {
                                    for (int i = 0; i < spark.playbackState.liveSubtitleMenus.size(); i++) {
                                        if (last.equalsIgnoreCase(spark.playbackState.liveSubtitleMenus.get(i).getLanguage())) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            // With no stored match, the preferred subtitle language is used, or
                            // the close entry when no language is preferred.
                            if (!spark.playbackState.liveSubtitleMenus.isEmpty() && index == -1) {
                                index = TextUtils.isEmpty(PreferredLanguages.subtitleLanguage) ? spark.playbackState.liveSubtitleMenus.size() - 1 : ListUtils.indexOfLanguage(spark.playbackState.liveSubtitleMenus, PreferredLanguages.subtitleLanguage);
                            }
                            // Every entry except the one at index is deselected, so index -1
                            // leaves nothing selected.
                            for (int i = 0; i < spark.playbackState.liveSubtitleMenus.size(); i++) {
                                spark.playbackState.liveSubtitleMenus.get(i).setSelected(i == index);
                            }
                        }

                        // This runs even when no subtitles were found, so index stays -1 and a
                        // kind 1 pending selection is still queued.
                        spark.playbackState.subtitleIndex = index;
                        spark.pendingTrackSelection = new PendingTrackSelection(spark, spark.playbackState.subtitleIndex, 1);
                    }
                    Log.i(spark.tag, StringDecoder.decode("", "") + spark.playbackState.liveSubtitleMenus.size());
                }
                // Live retries stop only once subtitle entries exist. When trackMode is not 1 the
                // list is not rebuilt here and keeps whatever it held before.
                if (!spark.playbackState.liveSubtitleMenus.isEmpty()) {
                    spark.playbackState.needTrackUpdate = false;
                }
            }

        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + Arrays.toString(error.getStackTrace()));
        final PlaybackPosition position = spark.playbackPosition;
        final long lastPosition = position != null ? position.position : 0;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + lastPosition);
        // Renderer-type failures show error 1 with a fixed message and skip the handling below.
        if(((ExoPlaybackException) error).type == ExoPlaybackException.TYPE_RENDERER) {
            Spark.showError(1, StringDecoder.decode("", ""));
            return;
        }
        String toString = error.toString();
        if(spark.videoType == Constants.VIDEO_TYPE.STATIC) {
            // For static sources, the message is cut to the text after its last colon. When that
            // text is under 20 characters, the cut moves to the second-last colon, and the result
            // is capped at 20 characters. For example, "a: b: short" gives " short" (6
            // characters), which widens to "b: short".
            int lastColon = toString.lastIndexOf(':');
            if(lastColon != -1) {
                String lastPart = toString.substring(lastColon + 1);
                if(lastPart.length() < 20) {
                    int secondLastColon = toString.substring(0, lastColon).lastIndexOf(':');
                    if(secondLastColon != -1) {
                        lastPart = toString.substring(secondLastColon + 1).trim();
                    }
                }
                toString = lastPart;
            }
            if(toString.length() > 20) {
                toString = toString.substring(toString.length() - 20);
            }
            Spark.showError(1, StringDecoder.decode("", "") + toString);
        } else {
            // Other types show no error; instead lastActiveTime is set four seconds ahead of now.
            spark.lastActiveTime = System.currentTimeMillis() + 4000L;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        final PlaybackPosition position = spark.playbackPosition;
        final long lastPosition = position != null ? position.position : 0;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + lastPosition);
        // Setting this flag stops onPlaybackStateChanged from arming the timeout check again.
        spark.firstFrameRendered = true;
        spark.lastActiveTime = System.currentTimeMillis();
        System.currentTimeMillis();

        // Locked playback is shown scaled to 0.9.
        if (Spark.playbackLocked) {
            spark.applyScale(0.9f);
        }
        spark.loadingView.setVisibility(View.GONE);
        spark.onFirstFrameShown();

        // Applies the subtitle choice queued by onTracksChanged after resetting text tracks. Kind
        // 0 uses the on-demand list and any other kind uses the live list.
        if (spark.pendingTrackSelection != null) {
            switch (spark.pendingTrackSelection.kind) {
                case 0:
                    spark.pendingTrackSelection.spark.resetTextTracks();
                    spark.pendingTrackSelection.spark.selectTrack(spark.pendingTrackSelection.index, spark.pendingTrackSelection.spark.playbackState.subtitleMenus);
                    break;
                default:
                    spark.pendingTrackSelection.spark.resetTextTracks();
                    spark.pendingTrackSelection.spark.selectTrack(spark.pendingTrackSelection.index, spark.pendingTrackSelection.spark.playbackState.liveSubtitleMenus);
                    break;
            }

            // Clearing the field means each queued choice is applied only once.
            spark.pendingTrackSelection = null;
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
