/*
 * Checks smaller rules of Spark's player: the retry dialog counting down and replaying by itself,
 * the info bar of a level-18 channel and of a programme that ends, a remembered Close subtitle on
 * a live channel, zapping past a restricted channel, and the click targets of the player's views.
 * Each test builds on PlayerTest's helpers and lets time pass with runUntil.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.C;

import com.uplay.android.babu.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.channel.ChannelManager;
import app.epg.ChannelGroups;

public class PlayerRulesTest extends PlayerTest {

    @Test
    public void theRetryDialogCountsDownThenPlaysAgainByItself() throws Exception {
        Spark spark = signedIn();
        playEpisode(spark, video(1), 0);
        spark.showRetryDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message ends in the remaining count; by the time it reads 8, playback has
        // kept running past 1 s.
        runUntil(() -> ((TextView) dialog.findViewById(R.id.message)).getText().toString().endsWith("\n8"));
        assertTrue(spark.player.getCurrentPosition() > 1000);
        // The dialog closes without a click, and playback starts again from under 1 s.
        runUntil(() -> !dialog.isShowing());
        assertTrue(spark.player.getCurrentPosition() < 1000);
    }

    @Test
    public void aLevel18ChannelHasNoFavouriteMarkAndAnEndedProgrammeMakesWayForTheNext() {
        Spark spark = signedIn();
        ChannelBean news = channel(101);
        news.setLevel(18);
        ChannelManager.getInstance().currentChannel = news;
        // Setting the LiveData values directly drives the info bar without playing anything.
        spark.playbackState.channel.setValue(news);
        assertEquals(View.GONE, spark.favoriteCheck.getVisibility());
        EpgBeans.EpgBean[] epg = putEpg(101);
        long now = System.currentTimeMillis();
        // This programme ends 500 ms from now; once it ends, the bar must take the cached
        // programme and the one after it.
        spark.playbackState.currentEpg.setValue(programme("101-0", "Ending", now - 60000, now + 500));
        assertEquals("Ending", spark.currentEpgName.getText().toString());
        runUntil(() -> epg[0].getName().equals(spark.currentEpgName.getText().toString()));
        assertEquals(epg[1].getName(), spark.nextEpgName.getText().toString());
        // A null programme must clear the name.
        spark.playbackState.currentEpg.setValue(null);
        assertEquals("", spark.currentEpgName.getText().toString());
    }

    @Test
    public void aLiveChannelWhoseRememberedSubtitleIsCloseShowsNone() {
        Spark spark = signedIn();
        ChannelManager.getInstance().subtitleLanguages.put("103", "Close");
        ChannelManager.getInstance().play(channel(103), true, 0, "");
        // Waiting for pendingTrackSelection to become null ensures the remembered choice has been
        // applied.
        runUntil(() -> spark.firstFrameRendered && spark.pendingTrackSelection == null);
        // Index 2 is the Close entry, so no text track may be selected.
        assertEquals(2, spark.playbackState.subtitleIndex);
        runUntil(() -> true);
        assertNull(selectedLanguage(spark, C.TRACK_TYPE_TEXT));
        assertTrue(spark.playbackState.liveSubtitleMenus.get(2).isSelected());
    }
    @Test
    public void channelUpOrDownPassesOverARestrictedChannelUntilThePasswordHasOpenedIt() {
        Spark spark = signedIn();
        spark.setPanelVisible(false);
        // The channel just before 107 is the start, so one DOWN would reach 107.
        int late = ChannelGroups.channels.indexOf(channel(107));
        ChannelBean before = (ChannelBean) ChannelGroups.channels.get(late - 1);
        ChannelManager.getInstance().play(before, false, 0, "");
        spark.playerContainer.requestFocus();
        // While locked, DOWN must not land on a channel of level 18 or more.
        press(spark, DOWN);
        assertTrue(ChannelManager.getInstance().currentChannel.getLevel() < 18);
        ChannelManager.getInstance().play(before, false, 0, "");
        // Once unlocked, the same DOWN from the same start must reach 107.
        Spark.restrictedUnlocked = true;
        press(spark, DOWN);
        assertSame(channel(107), ChannelManager.getInstance().currentChannel);
    }

    @Test
    public void thePlayersViewsPlayOrPauseChangeEpisodeOpenTheMenuRowOrTheMenuAndCloseThePopup() throws Exception {
        Spark spark = signedIn();
        // Three season-1 episodes, starting at the second (v2), so both next (v3) and previous
        // (v2) have a target.
        playEpisode(spark, video(1, 1, 1), 1);
        runUntil(spark.player::isPlaying);
        // Pausing from the button also shows the seek panel.
        spark.findViewById(R.id.play_pause).performClick();
        assertFalse(spark.player.getPlayWhenReady());
        assertTrue(shown(spark.seekPanel));
        spark.findViewById(R.id.next_button).performClick();
        runUntil(() -> spark.videoUrl.endsWith("/media/v3") && spark.firstFrameRendered);
        spark.findViewById(R.id.previous_button).performClick();
        runUntil(() -> spark.videoUrl.endsWith("/media/v2") && spark.firstFrameRendered);
        // The list button shows the controls; a click on the overlay then hides the menu layout.
        spark.findViewById(R.id.list_button).performClick();
        assertTrue(shown(spark.controlsView));
        spark.overlayView.performClick();
        assertEquals(View.GONE, spark.menuLayout.getVisibility());
        // A click on the player opens the menu with focus on the menu tab.
        spark.playerContainer.performClick();
        runUntil(() -> spark.menuTab.isFocused());
        assertEquals(View.VISIBLE, spark.menuLayout.getVisibility());
        // The hint panel is shown by hand, and a click on it must hide it.
        spark.nextHintPanel.setVisibility(View.VISIBLE);
        spark.nextHintPanel.performClick();
        assertEquals(View.GONE, spark.nextHintPanel.getVisibility());
    }
}
