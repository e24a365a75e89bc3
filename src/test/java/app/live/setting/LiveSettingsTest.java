/*
 * Robolectric tests open the settings dialog from the player's settings button while a channel
 * plays. They check its three-entry main panel, the list each entry opens, and what a chosen row
 * changes in the player, ChannelManager and the playback state. playing starts Spark, waits for
 * the channel list, plays the channel and publishes it as current. The helpers find rows by their
 * text in the dialog's grid or list, click them and settle the main looper; a marked row is one in
 * the selected state. Remembered sources and subtitle languages are cleared before each test, and
 * PlayerConfig.defaultSource is put back after it, because all three are shared between tests.
 */
package app.live.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.ExoPlayer;

import com.uplay.android.babu.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.channel.ChannelManager;
import app.epg.ChannelGroups;
import app.player.PlayerConfig;
import support.SparkTest;

public class LiveSettingsTest extends SparkTest {
    /**
     * Taken when the test object is built, so restore can put back the default that a test
     * changes.
     */
    private final String defaultSource = PlayerConfig.defaultSource;
    private ExoPlayer player;

    @Before
    public void forgetChoices() {
        ChannelManager.getInstance().preferredSources.clear();
        ChannelManager.getInstance().subtitleLanguages.clear();
    }

    @After
    public void restore() {
        PlayerConfig.defaultSource = defaultSource;
    }

    private static ChannelBean channel(int chid, String... titles) {
        // Builds a channel with one source per title, addressed as /media/<chid>/<title> with the
        // title as its subtitle; a source with an empty title is not listed, as the source-marking
        // test shows.
        ChannelBean channel = new ChannelBean();
        channel.setChid(chid);
        channel.setName(new ChannelBean.NameBean());
        List<ChannelBean.SourcesBean> sources = new ArrayList<>();
        for (String title : titles) {
            ChannelBean.SourcesBean source = new ChannelBean.SourcesBean();
            source.setAddress("http://127.0.0.1:9/media/" + chid + "/" + title);
            source.setSubTitle(title);
            sources.add(source);
        }
        channel.setSources(sources);
        return channel;
    }

    /** The channel plays as the channel list plays it: from its first source. */
    private static Spark playing(ChannelBean channel) {
        // Cleared so the wait below passes only once this start has loaded the channels again.
        ChannelGroups.channels = null;
        Spark spark = startSpark();
        waitFor(() -> ChannelGroups.channels != null && spark.channelFragment.groupAdapter != null);
        ChannelManager.getInstance().play(channel, true, 0, "");
        // Set by hand so the settings dialog sees this channel as the one playing.
        spark.playbackState.channel.setValue(channel);
        return spark;
    }

    private static void settle() {
        // Advances the main looper by 100 ms of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Dialog open(Spark spark) {
        // Later opens in a test ignore this return and keep using the first dialog, so the button
        // must show that same dialog again.
        spark.settingsButton.performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<TextView> rows(Dialog dialog, int list) {
        // Each child of the grid or list is cast to a TextView row; an id that is not in the
        // dialog gives null here.
        ViewGroup group = dialog.findViewById(list);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) rows.add((TextView) group.getChildAt(i));
        return rows;
    }

    private static List<String> texts(Dialog dialog, int list, boolean markedOnly) {
        List<String> texts = new ArrayList<>();
        for (TextView row : rows(dialog, list)) {
            // With markedOnly, only rows in the selected state are kept.
            if (!markedOnly || row.isSelected()) texts.add(row.getText().toString());
        }
        return texts;
    }

    private static void choose(Dialog dialog, int list, String text) {
        // Clicks the first row whose text matches exactly; if none matches, the test fails.
        for (TextView row : rows(dialog, list)) {
            if (row.getText().toString().equals(text)) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void back(Dialog dialog) {
        // A full BACK press, down then up, goes to the dialog itself.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void theButtonOpensTheMainPanelAtTheEndAndBackLeavesStepByStep() {
        Spark spark = playing(channel(101, "HD", "SD"));
        Dialog dialog = open(spark);
        assertTrue(dialog.isShowing());
        // The dialog sits at the end edge; BACK from a list returns to the three-entry grid, and a
        // second BACK closes it.
        assertEquals(Gravity.END, dialog.getWindow().getAttributes().gravity);
        assertEquals(Arrays.asList("Source", "Subtitles & Language", "Display mode"), texts(dialog, R.id.grid, false));
        choose(dialog, R.id.grid, "Source");
        assertEquals(Arrays.asList("HD", "SD"), texts(dialog, R.id.list, false));
        back(dialog);
        assertNull(dialog.findViewById(R.id.list));
        assertEquals(3, rows(dialog, R.id.grid).size());
        back(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void choosingASourceReplaysTheChannelFromItAndMarksIt() {
        ChannelBean channel = channel(101, "HD", "SD");
        Spark spark = playing(channel);
        Dialog dialog = open(spark);
        choose(dialog, R.id.grid, "Source");
        // HD, the first source, is marked at first.
        assertEquals(Collections.singletonList("HD"), texts(dialog, R.id.list, true));
        // Picking SD closes the dialog, turns off automatic source switching, keeps the same
        // channel and reloads the player from the SD address.
        choose(dialog, R.id.list, "SD");
        assertFalse(dialog.isShowing());
        assertFalse(spark.autoSwitchSource);
        assertSame(channel, ChannelManager.getInstance().currentChannel);
        waitFor(() -> spark.player.getCurrentMediaItem() != null
                && spark.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/SD"));
        assertEquals("http://127.0.0.1:9/media/101/SD", spark.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // Reopening marks SD, so the choice is remembered for the channel.
        open(spark);
        choose(dialog, R.id.grid, "Source");
        assertEquals(Collections.singletonList("SD"), texts(dialog, R.id.list, true));
    }

    @Test
    public void choosingASubtitleLanguageSelectsItAndAPositionKeepsIt() {
        Spark spark = playing(channel(102, "HD"));
        player = spark.player;
        spark.playbackState.subtitles.add(new SubtitleMenu("English", "en", 2, 0, 0, false));
        spark.playbackState.subtitles.add(new SubtitleMenu("Deutsch", "de", 2, 1, 0, false));
        Dialog dialog = open(spark);
        choose(dialog, R.id.grid, "Subtitles & Language");
        // Languages come first under a Language title, then the positions under Position; Top is
        // marked before any choice.
        assertEquals(Arrays.asList("Language", "English", "Deutsch", "Position", "Top", "Bottom"), texts(dialog, R.id.list, false));
        assertEquals(Collections.singletonList("Top"), texts(dialog, R.id.list, true));
        // Choosing Deutsch sets index 1, makes de the player's preferred text language and stores
        // it under chid "102" as a string key.
        choose(dialog, R.id.list, "Deutsch");
        assertFalse(dialog.isShowing());
        assertEquals(1, spark.playbackState.subtitleIndex);
        assertEquals(Collections.singletonList("de"), player.getTrackSelectionParameters().preferredTextLanguages);
        assertEquals("de", ChannelManager.getInstance().subtitleLanguages.get("102"));

        open(spark);
        choose(dialog, R.id.grid, "Subtitles & Language");
        assertEquals(Arrays.asList("Deutsch", "Top"), texts(dialog, R.id.list, true));
        // Bottom sets position 1; placeCues then unsets the cue's line, so the 0.5 fraction is
        // dropped and the default placement applies.
        choose(dialog, R.id.list, "Bottom");
        waitFor(() -> "Bottom".equals(spark.playbackState.subtitlePositionLabel.getValue()));
        assertEquals(1, spark.playbackState.subtitlePosition);
        List<Cue> cues = Collections.singletonList(new Cue.Builder().setText("Hallo").setLine(0.5f, Cue.LINE_TYPE_FRACTION).build());
        assertEquals(Cue.DIMEN_UNSET, spark.placeCues(cues).get(0).line, 0f);
        assertFalse(dialog.isShowing());
        open(spark);
        choose(dialog, R.id.grid, "Subtitles & Language");
        assertEquals(Arrays.asList("Deutsch", "Bottom"), texts(dialog, R.id.list, true));
        choose(dialog, R.id.list, "Top");
        waitFor(() -> "Top".equals(spark.playbackState.subtitlePositionLabel.getValue()));
        assertEquals(0f, spark.placeCues(cues).get(0).line, 0f);
        assertEquals(Cue.ANCHOR_TYPE_START, spark.placeCues(cues).get(0).lineAnchor);
    }

    @Test
    public void choosingADisplayModeSetsTheResizeModeAndCloses() {
        Spark spark = playing(channel(103, "HD"));
        Dialog dialog = open(spark);
        choose(dialog, R.id.grid, "Display mode");
        assertEquals(Arrays.asList("Original", "Full screen"), texts(dialog, R.id.list, false));
        assertEquals(Collections.singletonList("Original"), texts(dialog, R.id.list, true));
        choose(dialog, R.id.list, "Full screen");
        // Full screen gives resize mode 1, Original gives 2; each choice closes the dialog and is
        // marked on the next open.
        assertEquals(1, spark.playerView.getResizeMode());
        assertFalse(dialog.isShowing());
        open(spark);
        choose(dialog, R.id.grid, "Display mode");
        assertEquals(Collections.singletonList("Full screen"), texts(dialog, R.id.list, true));
        choose(dialog, R.id.list, "Original");
        assertEquals(2, spark.playerView.getResizeMode());
    }

    @Test
    public void theMarkedSourceIsTheStoredOneThenTheDefaultThenTheFirst() {
        Spark spark = playing(channel(104, "HD", "", "SD", "FHD"));
        Dialog dialog = open(spark);
        // Each case is stored source, default, expected mark. A stored FHD wins. With nothing
        // stored the default SD is marked. A stored 4K that matches no source gives HD even though
        // SD is the default. With nothing stored and a default of 4K, HD is marked too.
        String[][] cases = {{"FHD", "SD", "FHD"}, {null, "SD", "SD"}, {"4K", "SD", "HD"}, {null, "4K", "HD"}};
        for (String[] c : cases) {
            // Sources are remembered by chid as a string key.
            if (c[0] == null) ChannelManager.getInstance().preferredSources.remove("104");
            else ChannelManager.getInstance().preferredSources.put("104", c[0]);
            PlayerConfig.defaultSource = c[1];
            choose(dialog, R.id.grid, "Source");
            // The source with an empty title never appears in the list.
            assertEquals(Arrays.asList("HD", "SD", "FHD"), texts(dialog, R.id.list, false));
            assertEquals(Collections.singletonList(c[2]), texts(dialog, R.id.list, true));
            back(dialog);
        }
    }

    @Test
    public void withoutSubtitleLanguagesOnlyThePositionIsListed() {
        Spark spark = playing(channel(105, "HD"));
        Dialog dialog = open(spark);
        choose(dialog, R.id.grid, "Subtitles & Language");
        // With no subtitle tracks in the playback state, only the Position group is listed.
        assertEquals(Arrays.asList("Position", "Top", "Bottom"), texts(dialog, R.id.list, false));
        // A title row's OK does nothing.
        choose(dialog, R.id.list, "Position");
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Position", "Top", "Bottom"), texts(dialog, R.id.list, false));
    }

    @Test
    public void withNoChannelPlayingTheSettingsStayOnTheMainPanel() {
        // Spark starts with nothing playing, so Source creates no list and the grid stays.
        Dialog dialog = open(startSpark());
        choose(dialog, R.id.grid, "Source");
        assertNull(dialog.findViewById(R.id.list));
        assertTrue(dialog.isShowing());
    }
}
