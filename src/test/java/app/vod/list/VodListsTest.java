/*
 * Binds the VOD list adapters (episodes, season and audio selectors, and rating stars) into
 * holders made on a bare FrameLayout, with no activity. The tests then check the selected,
 * activated and visibility state each binding sets, and how a click moves a selection.
 */
package app.vod.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Menu;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import support.SparkTest;

public class VodListsTest extends SparkTest {
    /**
     * onCreateViewHolder needs a parent to inflate into, and a FrameLayout on the Robolectric
     * application is enough.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, int position) {
        // View type 0 is passed for every adapter, as none of these tests mixes row kinds.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theEpisodeListMarksTheSelectedEpisodeAsPlaying() {
        List<ChannelBean.SourcesBean> sources = new ArrayList<>();
        for (String title : new String[] {"E1", "E2", "E3"}) {
            ChannelBean.SourcesBean source = new ChannelBean.SourcesBean();
            source.setSubTitle(title);
            sources.add(source);
        }
        EpisodeAdapter episodes = new EpisodeAdapter();
        episodes.setItems(sources);
        // Setting position 1 makes only the second episode show the playing icon and be selected.
        // It is also kept as the adapter's selectedView.
        episodes.selectedPosition = 1;
        EpisodeViewHolder first = (EpisodeViewHolder) bind(episodes, 0);
        EpisodeViewHolder second = (EpisodeViewHolder) bind(episodes, 1);
        assertEquals("E1", first.titleView.getText().toString());
        assertEquals(View.GONE, first.playingIcon.getVisibility());
        assertFalse(first.itemView.isSelected());
        assertEquals(View.VISIBLE, second.playingIcon.getVisibility());
        assertTrue(second.itemView.isSelected());
        assertSame(second.itemView, episodes.selectedView);
    }

    @Test
    public void seasonAndAudioListsShowTheSelectionAndAClickMovesIt() {
        List<Menu> menus = Arrays.asList(new Menu("One", false), new Menu("Two", false), new Menu("Three", false));
        // As the casts show, kind 0 binds SeasonViewHolder rows and kind 1 binds AudioViewHolder
        // rows.
        SelectorAdapter seasons = new SelectorAdapter(0, menus);
        seasons.selectedPosition = 2;
        SeasonViewHolder season = (SeasonViewHolder) bind(seasons, 2);
        assertEquals("Three", season.title.getText().toString());
        assertTrue(season.itemView.isSelected());
        assertFalse(bind(seasons, 0).itemView.isSelected());

        SelectorAdapter audio = new SelectorAdapter(1, menus);
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals.
        int[] chosen = {-1};
        audio.clickListener = new OnSelectionListener() {
            @Override
            public void onSelect(int position, View view) {
                chosen[0] = position;
            }
        };
        AudioViewHolder selected = (AudioViewHolder) bind(audio, 0);
        AudioViewHolder other = (AudioViewHolder) bind(audio, 1);
        // No position was set on the audio adapter, and row 0 is the one shown as selected.
        assertEquals(View.VISIBLE, selected.selectedLayout.getVisibility());
        assertEquals(View.GONE, selected.unselectedLayout.getVisibility());
        assertEquals(View.GONE, other.selectedLayout.getVisibility());
        assertEquals("Two", other.unselectedText.getText().toString());
        // The click both moves selectedPosition and reports the new position to the listener.
        other.itemView.performClick();
        assertEquals(1, audio.selectedPosition);
        assertEquals(1, chosen[0]);
    }

    @Test
    public void theStarsShowTheRatingInHalves() {
        RatingAdapter stars = new RatingAdapter();
        // For 3.5, stars 0 to 3 are selected (up to the rounded-up rating), and only stars 0 to 2
        // are activated (up to the whole part). That leaves star 3 as the half star.
        stars.rating = 3.5f;
        assertEquals(5, stars.getItemCount());
        for (int i = 0; i < 5; i++) {
            View star = ((RatingViewHolder) bind(stars, i)).imageView;
            assertEquals("star " + i, i <= 3, star.isSelected());
            assertEquals("star " + i, i <= 2, star.isActivated());
        }
        // A whole rating fills its last star.
        stars.rating = 2f;
        for (int i = 0; i < 5; i++) {
            View star = ((RatingViewHolder) bind(stars, i)).imageView;
            assertEquals("star " + i, i <= 1, star.isSelected());
            assertEquals("star " + i, i <= 1, star.isActivated());
        }
    }
}
