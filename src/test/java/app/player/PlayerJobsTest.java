package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.junit.Test;

import app.channel.ChannelManager;
import app.epg.ChannelGroups;

public class PlayerJobsTest extends PlayerTest {

    @Test
    public void aLiveChannelPlaysWithItsProgrammesLogoAndFavouriteMark() {
        Spark spark = signedIn();
        ChannelBean news = channel(101);
        EpgBeans.EpgBean[] epg = putEpg(101);
        ChannelGroups.favoriteIds.add("101");
        ChannelManager.getInstance().play(news, true, 0, "");
        runUntil(() -> shown(spark.infoView));
        runUntil(() -> spark.firstFrameRendered);
        assertEquals(news.getSources().get(0).getAddress(), spark.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Now show", spark.currentEpgName.getText().toString());
        assertEquals("Next show", spark.nextEpgName.getText().toString());
        assertEquals((int) (epg[0].getEndTime() - epg[0].getTime()), spark.epgProgress.getMax());
        assertTrue(spark.epgProgress.getProgress() >= 600000);
        assertTrue(spark.favoriteCheck.isChecked());
        assertNotNull(spark.channelLogoView.getDrawable());

        ChannelManager.getInstance().play(channel(102), true, 0, "");
        runUntil(() -> spark.videoUrl.endsWith("/media/102") && spark.firstFrameRendered);
        assertFalse(spark.favoriteCheck.isChecked());
        assertEquals("", spark.currentEpgName.getText().toString());
    }

    @Test
    public void aVideoShowsItsProgressAnnouncesTheNextEpisodeAndPlaysIt() throws Exception {
        Spark spark = signedIn();
        ChannelBean video = video(1, 1);
        playEpisode(spark, video, 0);
        runUntil(() -> spark.player.getCurrentPosition() > 5000);
        assertEquals("0:30", spark.durationText.getText().toString());
        assertTrue(spark.positionText.getText().toString().startsWith("0:0"));
        assertTrue(spark.progressBar.getProgress() > 10);
        assertTrue(spark.progressBar.getSecondaryProgress() > 50);
        runUntil(() -> spark.nextHintPanel.getVisibility() == View.VISIBLE);
        assertTrue(spark.player.getCurrentPosition() > 20000);
        runUntil(() -> spark.currentItem == video.getSources().get(1) && spark.firstFrameRendered);
        assertTrue(spark.videoUrl.endsWith("/media/v2"));
        runUntil(() -> spark.player.getCurrentPosition() > 25000);
        runUntil(() -> spark.player.getCurrentPosition() < 5000 && spark.firstFrameRendered);
        assertTrue(spark.videoUrl.endsWith("/media/v2"));
    }
}
