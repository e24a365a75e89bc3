/*
 * Checks that Spark's tab bar and its view pager stay in step: focusing a tab shows its page and
 * checks its radio button, and changing the page checks and focuses its tab. Before sign-in, the
 * content tabs send focus to the user page instead. tabs() lists the tab views in page order, so
 * one index serves as both the page number and the tab. The signed-in tests first wait for the
 * layout-mode preference to read 0.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;
import org.junit.Test;

import support.SparkTest;

public class TabsTest extends SparkTest {

    /** The tabs in the order of their pages. */
    private static View[] tabs(Spark spark) {
        // The order must match the pager's page indices, since tests index this array by page.
        return new View[] {spark.menuTab, spark.homeTab, spark.vodTab, spark.historyTab, spark.userTab, spark.appsTab, spark.settingTab};
    }

    private static View focused(Spark spark) {
        return spark.getWindow().getDecorView().findFocus();
    }

    @Test
    public void focusOnATabShowsItsPage() {
        Spark spark = startSpark();
        waitFor(() -> AppUtils.getInt(-1, PlayerStrings.layoutModeKey) == 0);
        View[] tabs = tabs(spark);
        // Visiting the pages out of order makes each step jump rather than move to a neighbour.
        for (int page : new int[] {PlayerStrings.userPage, 0, PlayerStrings.vodPage, PlayerStrings.historyPage,
                PlayerStrings.appsPage, PlayerStrings.settingPage, PlayerStrings.homePage}) {
            tabs[page].requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, spark.viewPager.getCurrentItem());
            assertEquals(tabs[page].getId(), spark.tabGroup.getCheckedRadioButtonId());
            assertSame(tabs[page], focused(spark));
        }
    }

    @Test
    public void aPageChangeChecksItsTabAndMovesFocusThere() {
        Spark spark = startSpark();
        waitFor(() -> AppUtils.getInt(-1, PlayerStrings.layoutModeKey) == 0);
        View[] tabs = tabs(spark);
        // Walking from the last page down to 0 moves the check and the focus back through every
        // tab.
        for (int page = tabs.length - 1; page >= 0; page--) {
            spark.viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[page].getId(), spark.tabGroup.getCheckedRadioButtonId());
            assertSame(tabs[page], focused(spark));
        }
        // After the loop ends on page 0, Spark.focusCode must read 100.
        assertEquals(100, Spark.focusCode);
    }

    @Test
    public void beforeSignInTheContentTabsLeadToTheUserPage() {
        Spark spark = startSpark();
        Spark.handler = new Steps();
        // Removing the layout-mode preference sets up the signed-out case.
        AppUtils.remove(PlayerStrings.layoutModeKey);
        for (View tab : new View[] {spark.menuTab, spark.vodTab, spark.historyTab}) {
            tab.requestFocus();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(spark.userTab, focused(spark));
            assertEquals(PlayerStrings.userPage, spark.viewPager.getCurrentItem());
        }
    }
    @Test
    public void onlyTheShownPageTakesTheFocus() {
        Spark spark = startSpark();
        waitFor(() -> AppUtils.getInt(-1, PlayerStrings.layoutModeKey) == 0);
        spark.userTab.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // From the user tab, a downward search must not land inside the pager.
        assertFalse(inside(spark.viewPager, spark.userTab.focusSearch(View.FOCUS_DOWN)));
        spark.vodTab.requestFocus();
        waitFor(() -> spark.configFlags.categoryView.getChildCount() > 0);
        // On the VOD page, DOWN from its tab reaches the category grid, but UP from there must not
        // enter the live channel page's view.
        View category = spark.vodTab.focusSearch(View.FOCUS_DOWN);
        assertTrue(inside(spark.configFlags.categoryView, category));
        assertFalse(inside(spark.channelFragment.getView(), category.focusSearch(View.FOCUS_UP)));
    }

    private static boolean inside(View parent, View view) {
        // Walks up the parents until one is not a View, such as the window's root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) return true;
        }
        return false;
    }
}
