/*
 * Runs whole playback jobs on the signed-in Spark activity under Robolectric. The jobs cover live
 * channels with their programme guide, videos with seasons and episodes, errors and the retry
 * dialog, track menus, the menu row's choices, remote-control key paths, and the MediaPlayer and
 * engine listeners. Each test starts from signedIn() and starts playback through ChannelManager,
 * playEpisode or key presses. It then lets the main looper run with runUntil until a condition on
 * Spark's fields holds, and only then asserts. Preferred languages and Spark's static flags are
 * shared between tests, and the inherited @After method resets them.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo;

import com.uplay.android.babu.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitspark.android.Constants;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.SubtitleMenu;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import app.channel.ChannelManager;
import app.epg.ChannelGroups;
import viewmodel.PlaybackState;

public class PlayerJobsTest extends PlayerTest {

    @Test
    public void aLiveChannelPlaysWithItsProgrammesLogoAndFavouriteMark() {
        Spark spark = signedIn();
        ChannelBean news = channel(101);
        EpgBeans.EpgBean[] epg = putEpg(101);
        // Marking 101 as a favourite before it plays lets the check be asserted ticked; 102 is
        // never added, so the check must clear on the zap.
        ChannelGroups.favoriteIds.add("101");
        ChannelManager.getInstance().play(news, true, 0, "");
        // The info bar must be shown before its texts are read; the first frame is awaited too, so
        // the media item is set.
        runUntil(() -> shown(spark.infoView));
        runUntil(() -> spark.firstFrameRendered);
        // The player's media URI must equal the channel's first source address unchanged.
        assertEquals(news.getSources().get(0).getAddress(), spark.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Now show", spark.currentEpgName.getText().toString());
        assertEquals("Next show", spark.nextEpgName.getText().toString());
        // putEpg makes the current programme run from now minus 600000 to now plus 1200000 ms, so
        // the bar's max is 1800000 and its progress already covers the 600000 ms that have passed.
        assertEquals((int) (epg[0].getEndTime() - epg[0].getTime()), spark.epgProgress.getMax());
        assertTrue(spark.epgProgress.getProgress() >= 600000);
        assertTrue(spark.favoriteCheck.isChecked());
        assertNotNull(spark.channelLogoView.getDrawable());

        ChannelManager.getInstance().play(channel(102), true, 0, "");
        // putEpg was only called for 101, so after zapping to 102 the programme name must be
        // empty.
        runUntil(() -> spark.videoUrl.endsWith("/media/102") && spark.firstFrameRendered);
        assertFalse(spark.favoriteCheck.isChecked());
        assertEquals("", spark.currentEpgName.getText().toString());
    }

    @Test
    public void aVideoShowsItsProgressAnnouncesTheNextEpisodeAndPlaysIt() throws Exception {
        Spark spark = signedIn();
        // Two episodes, both in season 1, served at /media/v1 and /media/v2.
        ChannelBean video = video(1, 1);
        playEpisode(spark, video, 0);
        runUntil(() -> spark.player.getCurrentPosition() > 5000);
        // The served media lasts 30000 ms, which the duration text shows as 0:30.
        assertEquals("0:30", spark.durationText.getText().toString());
        assertTrue(spark.positionText.getText().toString().startsWith("0:0"));
        assertTrue(spark.progressBar.getProgress() > 10);
        // Secondary progress is the buffered share, which must run ahead of the played share.
        assertTrue(spark.progressBar.getSecondaryProgress() > 50);
        // The next-episode hint may only appear late in the episode: the position is checked to be
        // past 20 s when it shows.
        runUntil(() -> spark.nextHintPanel.getVisibility() == View.VISIBLE);
        assertTrue(spark.player.getCurrentPosition() > 20000);
        // When the first episode ends, the second one in the playlist becomes current and renders.
        runUntil(() -> spark.currentItem == video.getSources().get(1) && spark.firstFrameRendered);
        assertTrue(spark.videoUrl.endsWith("/media/v2"));
        runUntil(() -> spark.player.getCurrentPosition() > 25000);
        // After the last episode passes 25 s, the position falls back under 5 s with a new first
        // frame while the URL stays v2, so the last episode starts over.
        runUntil(() -> spark.player.getCurrentPosition() < 5000 && spark.firstFrameRendered);
        assertTrue(spark.videoUrl.endsWith("/media/v2"));
    }

    @Test
    public void errorsShowTheirMessagesALiveOneIsRetriedAndTheRetryDialogReplaysOrLeaves() throws Exception {
        Spark spark = signedIn();
        // The listener is called directly, so errors can be fed without a failing stream.
        PlayerEventListener listener = new PlayerEventListener(spark);
        // A renderer error gives the bare prefix as the toast; the source error below, on a STATIC
        // video, adds its kind to the text.
        listener.onPlayerError(ExoPlaybackException.createForRenderer(new IllegalStateException(), "video", 0, null,
                C.FORMAT_HANDLED, false, PlaybackException.ERROR_CODE_DECODING_FAILED));
        assertEquals("Playback error:", ShadowToast.getTextOfLatestToast());
        ExoPlaybackException sourceError = ExoPlaybackException.createForSource(new IOException(), PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        spark.videoType = Constants.VIDEO_TYPE.STATIC;
        listener.onPlayerError(sourceError);
        assertEquals("Playback error: Source error", ShadowToast.getTextOfLatestToast());

        ChannelManager.getInstance().play(channel(101), true, 0, "");
        runUntil(() -> spark.firstFrameRendered);
        // Taking the time before the call gives a lower bound for lastActiveTime.
        long before = System.currentTimeMillis();
        // On a live channel the same source error moves lastActiveTime at least 4000 ms past the
        // call.
        listener.onPlayerError(sourceError);
        assertTrue(spark.lastActiveTime >= before + 4000);
        spark.player.stop();
        // One 200 ms step lets the stop take effect before the state is read.
        runUntil(() -> true);
        assertEquals(Player.STATE_IDLE, spark.player.getPlaybackState());
        // Moving lastActiveTime 10 s back puts it in the past, after which the idle live player
        // must be prepared again and reach READY.
        spark.lastActiveTime -= 10000;
        runUntil(() -> spark.player.getPlaybackState() == Player.STATE_READY);

        // With the panel hidden, the retry dialog is not covered by the menu.
        spark.setPanelVisible(false);
        playEpisode(spark, video(1), 0);
        // An address the server does not serve makes the restart fail, which brings up the retry
        // dialog.
        spark.videoUrl = server().url("/missing");
        spark.restartPlayback(true);
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("The video does not start."));
        // The address is set to served media before the positive button is clicked, so the replay
        // can render.
        spark.videoUrl = server().url("/media/v1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> !dialog.isShowing());
        runUntil(() -> spark.firstFrameRendered);
        // Negative on a newly shown retry dialog must finish the activity.
        spark.showRetryDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runUntil(spark::isFinishing);
    }

    @Test
    public void trackMenusComeFromThePlayersTracksWithTheRememberedLanguagesChosen() throws Exception {
        Spark spark = signedIn();
        // The remembered languages must pick the second entry of each menu.
        PreferredLanguages.subtitleLanguage = "fr";
        PreferredLanguages.audioLanguage = "de";
        playEpisode(spark, video(1), 0);
        PlaybackState ps = spark.playbackState;
        // The subtitle menu lists the media's text tracks in order with Close appended last; the
        // audio menu has no such entry.
        assertEquals(Arrays.asList("en", "fr", "Close"), languages(ps.subtitleMenus));
        assertEquals(Arrays.asList("en", "de"), languages(ps.audioMenus));
        // Index 1 in both menus matches the remembered fr and de.
        assertEquals(1, ps.subtitleIndex);
        assertEquals(1, ps.audioIndex);
        assertTrue(ps.vodMenus.get(1).isEnable() && ps.vodMenus.get(2).isEnable());
        // The menu index alone is not enough: the player's own selected text track must become fr.
        runUntil(() -> "fr".equals(selectedLanguage(spark, C.TRACK_TYPE_TEXT)));

        // A per-channel choice, keyed by the chid as a string and written in upper case, must
        // still select the track whose language is lower-case en.
        ChannelManager.getInstance().subtitleLanguages.put("101", "EN");
        ChannelManager.getInstance().play(channel(101), true, 0, "");
        runUntil(() -> spark.isLive() && "en".equals(selectedLanguage(spark, C.TRACK_TYPE_TEXT)));
        assertTrue(ps.liveSubtitleMenus.get(0).isSelected());
        // The shared playbackState is reused for the live channel, and its subtitle index moves to
        // 0.
        assertEquals(0, ps.subtitleIndex);
    }

    @Test
    public void theMenuRowOpensEpisodesSeasonsSubtitlesSettingsAndSpeedsAndTheirChoicesAct() throws Exception {
        Spark spark = signedIn();
        // Episodes v1 and v2 are in season 1 and v3 is in season 2.
        ChannelBean video = video(1, 1, 2);
        playEpisode(spark, video, 0);
        PlaybackState ps = spark.playbackState;
        // The same callback object picks entries of the menu row by position.
        SparkCallback menu = new SparkCallback(spark, 9);
        // Entry 0 opens the episode list beside a season list of two seasons, with the playing
        // episode 0 selected.
        menu.onMenuSelected(0, ps.vodMenus.get(0));
        assertSame(spark.episodeAdapter, spark.optionListView.getAdapter());
        assertTrue(shown(spark.seasonListView));
        assertEquals(2, spark.seasonAdapter.getItemCount());
        assertEquals(0, spark.episodeAdapter.selectedPosition);
        // Choosing the second season lists only its one episode, v3.
        new SparkCallback(spark, 11).onMenuSelected(1, ps.seasons.get(1));
        assertEquals(Arrays.asList(video.getSources().get(2)), spark.episodeAdapter.items);
        // Back on the row's episodes item, Season 2 stays listed though what plays is in Season 1.
        menu.onMenuSelected(0, ps.vodMenus.get(0));
        assertEquals(Arrays.asList(video.getSources().get(2)), spark.episodeAdapter.items);
        // Once the panel shows, the list lays out a single child, and clicking it plays v3.
        spark.showPanel(true);
        runUntil(() -> spark.optionListView.getChildCount() == 1);
        spark.optionListView.getChildAt(0).performClick();
        runUntil(() -> spark.videoUrl.endsWith("/media/v3") && spark.firstFrameRendered);

        // Entry 2 of the row swaps the option list to the subtitle adapter.
        menu.onMenuSelected(2, ps.vodMenus.get(2));
        assertSame(spark.subtitleAdapter, spark.optionListView.getAdapter());
        // Item 1 is the second subtitle track.
        new SparkCallback(spark, 12).onItemClick(1, null);
        // The override is the text renderer's (2), not the audio one's (1).
        MappedTrackInfo tracks = spark.trackSelector.getCurrentMappedTrackInfo();
        assertTrue(spark.trackSelector.getParameters().hasSelectionOverride(2, tracks.getTrackGroups(2)));
        assertFalse(spark.trackSelector.getParameters().hasSelectionOverride(1, tracks.getTrackGroups(1)));
        assertEquals(1, spark.subtitleAdapter.selectedPosition);
        assertEquals(1, ps.subtitleIndex);
        // Close, the last entry, turns the subtitles off.
        new SparkCallback(spark, 12).onItemClick(ps.subtitles.size() - 1, null);
        assertTrue(spark.trackSelector.getParameters().hasSelectionOverride(2, tracks.getTrackGroups(2)));
        assertNull(spark.trackSelector.getParameters().getSelectionOverride(2, tracks.getTrackGroups(2)));
        // Entry 3 opens settings: item 1 sets resize mode 1 on the player view, and item 2 sets
        // the static panelVisible flag.
        menu.onMenuSelected(3, ps.vodMenus.get(3));
        new SparkCallback(spark, 13).onItemClick(1, null);
        assertEquals(1, spark.playerView.getResizeMode());
        new SparkCallback(spark, 13).onItemClick(2, null);
        assertTrue(Spark.panelVisible);
        menu.onMenuSelected(4, ps.vodMenus.get(4));
        assertSame(spark.speedAdapter, spark.optionListView.getAdapter());
        // The speed list opens with position 2 selected, and item 4 sets the player to 1.5 times
        // speed.
        assertEquals(2, spark.speedAdapter.selectedPosition);
        new SparkCallback(spark, 14).onItemClick(4, null);
        assertEquals(1.5f, spark.player.getPlaybackParameters().speed, 0f);
    }

    @Test
    public void backFromALiveChannelPlayedInTheMenuGivesThePlayerTheScreenWhereTheKeysZapShowTheInfoBarAndOpenTheMenu() {
        Spark spark = signedIn();
        // This key path from the start screen reaches channel 101 in the live menu and plays it.
        press(spark, RIGHT, DOWN, DOWN, DOWN, DOWN, OK, RIGHT, OK);
        runUntil(() -> spark.videoUrl != null && spark.videoUrl.endsWith("/media/101") && spark.firstFrameRendered);
        // Three BACK presses must hide the menu and leave focus on the player container.
        press(spark, BACK, BACK, BACK);
        assertEquals(View.GONE, spark.menuLayout.getVisibility());
        assertTrue(spark.playerContainer.isFocused());
        // The channel after 101 in ChannelGroups order is the one that DOWN must zap to.
        ChannelBean next = (ChannelBean) ChannelGroups.channels.get(ChannelGroups.channels.indexOf(channel(101)) + 1);
        press(spark, DOWN);
        runUntil(() -> spark.videoUrl.equals(next.getSources().get(0).getAddress()) && spark.firstFrameRendered);
        // The info bar hides by itself after the zap, so OK can be seen to show it again.
        runUntil(() -> !shown(spark.infoView));
        press(spark, OK);
        assertTrue(shown(spark.infoView));
        // MENU shows the menu layout and puts focus on the menu tab.
        press(spark, MENU);
        assertEquals(View.VISIBLE, spark.menuLayout.getVisibility());
        assertTrue(spark.menuTab.isFocused());
    }

    @Test
    public void aVideoStartedOnTheVodPageTakesTheScreenWhereTheKeysShowItsControlsSeekAndPlayAnotherEpisode() {
        Spark spark = signedIn();
        // Two RIGHT presses reach the VOD tab, whose category grid must lay out its four children
        // before DOWN can enter it.
        press(spark, RIGHT, RIGHT);
        waitFor(() -> spark.configFlags.categoryView.getChildCount() == 4);
        press(spark, DOWN, RIGHT, OK);
        waitFor(() -> spark.configFlags.detail.listView.getChildCount() == 2);
        // The detail lists two episodes; this path ends with focus on the detail's player view.
        press(spark, DOWN, OK, RIGHT);
        assertTrue(spark.configFlags.detail.playerView.isFocused());
        press(spark, OK);
        // OK there plays the first episode full screen, so the menu layout goes away.
        runUntil(() -> spark.videoUrl.endsWith("/media/601/1") && spark.firstFrameRendered);
        assertEquals(View.GONE, spark.menuLayout.getVisibility());
        // The controls hide by themselves, so the next OK can be seen to show the seek panel.
        runUntil(() -> !shown(spark.controlsView));
        press(spark, OK);
        assertTrue(shown(spark.seekPanel));
        assertEquals("0:30", spark.durationText.getText().toString());
        long from = spark.player.getCurrentPosition();
        // RIGHT on the shown seek panel seeks at least 10000 ms ahead once the seek bar stops
        // interacting.
        press(spark, RIGHT);
        runUntil(() -> !spark.seekBarController.isInteracting());
        assertTrue(spark.player.getCurrentPosition() >= from + 10000);
        press(spark, MENU);
        assertTrue(spark.menuView.hasFocus());
        // Each key on the menu row keeps it shown 5 s longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        press(spark, UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The episode change is asserted before any idling, so the URL is set at once by the
        // click.
        press(spark, RIGHT, OK);
        assertTrue(spark.videoUrl.endsWith("/media/601/2"));
        runUntil(() -> spark.firstFrameRendered);
    }

    @Test
    public void theMenuKeyOpensTheMenuRowOnItsEpisodesAfterWhatPlaysChangedWhileTheRowWasHidden() throws Exception {
        Spark spark = signedIn();
        // With the panel hidden, MENU opens only the row over the video.
        spark.setPanelVisible(false);
        ChannelBean video = video(1, 1);
        playEpisode(spark, video, 0);
        press(spark, MENU);
        assertTrue(spark.menuView.hasFocus());
        press(spark, BACK);
        assertFalse(shown(spark.controlsView));
        // The episode changes while the row is hidden; MENU must still reopen the row on its first
        // entry with the episode list.
        playEpisode(spark, video, 1);
        press(spark, MENU);
        assertTrue(spark.menuView.getChildAt(0).isFocused());
        assertSame(spark.episodeAdapter, spark.optionListView.getAdapter());
        // UP from the row moves focus into the option list above it.
        press(spark, UP);
        assertTrue(spark.optionListView.hasFocus());
    }

    @Test
    public void downFromAVideoReachesTheSeekPanelsButtonsWhereOkPausesAndResumesAndNextPlaysTheNextEpisode() throws Exception {
        Spark spark = signedIn();
        spark.setPanelVisible(false);
        ChannelBean video = video(1, 1);
        playEpisode(spark, video, 0);
        runUntil(spark.player::isPlaying);
        // OK shows the controls and DOWN moves focus to the play/pause button.
        press(spark, OK, DOWN);
        assertTrue(spark.findViewById(R.id.play_pause).isFocused());
        // While paused, 2 s of idling must leave the position unchanged.
        press(spark, OK);
        assertFalse(spark.player.getPlayWhenReady());
        long at = spark.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(at, spark.player.getCurrentPosition());
        press(spark, OK);
        assertTrue(spark.player.getPlayWhenReady());
        // RIGHT moves to the next button, and OK plays the second episode.
        press(spark, RIGHT, OK);
        runUntil(() -> spark.currentItem == video.getSources().get(1) && spark.firstFrameRendered);
        press(spark, UP);
        assertTrue(spark.playerContainer.isFocused());
        // The panel hides 5 s after the last key; the focus goes back to the player.
        press(spark, DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(spark.playerContainer.isFocused());
    }

    @Test
    public void theOlderPlayersAndTheEnginesEventsReachSpark() throws Exception {
        Spark spark = signedIn();
        // Spark.playerType is set to 0 and the listener classes are called by hand on a
        // Robolectric MediaPlayer that has 30000 ms of media registered for the source "media".
        Spark.playerType = 0;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("media"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("media");
        mediaPlayer.prepare();
        // Info code 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, which must mark the first
        // frame rendered.
        new InfoListener(spark).onInfo(mediaPlayer, 3, 0);
        assertTrue(spark.firstFrameRendered);
        spark.loadingView.setVisibility(View.VISIBLE);
        new PreparedListener(spark).onPrepared(mediaPlayer);
        assertFalse(shown(spark.loadingView));
        spark.lastActiveTime = 0;
        // Error code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN; the listener must report it handled and
        // set lastActiveTime.
        assertTrue(new ErrorListener(spark).onError(mediaPlayer, 1, 0));
        assertTrue(spark.lastActiveTime > 0);
        ChannelBean video = video(1, 1);
        // A BSVOD video with its sources as the playlist and the first one current lets completion
        // move on to the second.
        spark.videoType = Constants.VIDEO_TYPE.BSVOD;
        spark.playbackState.currentVod = video;
        Spark.playlist = video.getSources();
        spark.currentItem = video.getSources().get(0);
        new CompletionListener(spark).onCompletion(mediaPlayer);
        runUntil(() -> spark.currentItem == video.getSources().get(1));
        assertEquals(video.getSources().get(1).getAddress(), spark.videoUrl);

        SparkCallback engine = new SparkCallback(spark, 5);
        spark.lastActiveTime = 0;
        // A download rate of 2048 is shown as 2048 / 1024 = 2 KB/s, and the report also sets
        // lastActiveTime.
        engine.onInfo("{\"download_rate\":2048}");
        runUntil(() -> shown(spark.speedText));
        assertEquals("2 KB/s", spark.speedText.getText().toString());
        assertTrue(spark.lastActiveTime > 0);
        // The engine's stop report puts its errno right after the prefix in the toast.
        engine.onStop("{\"errno\":-1}");
        assertEquals("Playback error:-1", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lists the menus' languages in order, so the Close entry appears as its own label.
     */
    static List<String> languages(List<SubtitleMenu> menus) {
        List<String> languages = new ArrayList<>();
        for (SubtitleMenu menu : menus) languages.add(menu.getLanguage());
        return languages;
    }
}
