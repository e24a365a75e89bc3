/*
 * Drives the player's tab bar when tab views gain focus. The action code fixed at construction
 * names the tab; on focus gain that tab is marked through Spark.onTabFocused and the view pager
 * switches to its page without animation. The menu, VOD and history tabs also expand a collapsed
 * tab bar and read the stored layout mode. They change page and unhide content only when that mode
 * is 0; otherwise focus moves to the user tab if it is shown. Focus loss only logs.
 */
package app.player;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;
import app.ui.ViewUtils;

public final class SparkFocusListener implements View.OnFocusChangeListener {

    public SparkFocusListener (Spark spark, int action) {

        this.action = action;
        this.spark = spark;

    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (action) {

            case 0:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus + StringDecoder.decode("", "") + Spark.focusCode);

                if (hasFocus) {

                    if (!Spark.tabsExpanded) {
                         Spark.expandTabs(spark);
                    }

                    // Menu and VOD focus both consume the shared static listDirty flag, so only
                    // the first of them to gain focus after it is set rebuilds its list.
                    if (Spark.listDirty) {
                        Spark.listDirty = false;
                        spark.channelFragment.setupGroups();
                        // The selected group position is read after setupGroups rebuilds the
                        // groups, and only that row is redrawn.
                        int keepPosition = spark.channelFragment.getSelectedGroupPosition();
                        spark.channelFragment.channelAdapter.notifyItemChanged(keepPosition);
                    }

                    spark.channelFragment.tabFocused = true;
                    // Sets the shared static focus code to 100; the log line above printed its
                    // value from before this focus.
                    Spark.focusCode = 100;

                    spark.onTabFocused(spark.menuTab);

                    // The layout mode is read on every focus gain rather than cached, so a changed
                    // setting takes effect at the next focus.
                    int intConfig  = AppUtils.getInt(-65535, PlayerStrings.layoutModeKey);

                    if (intConfig == 0) {

                        // The menu page is fixed at pager index 0 instead of a PlayerStrings page
                        // constant.
                        spark.viewPager.setCurrentItem(0, false);

                        spark.channelFragment.postGroupSelect();

                        // A null root view counts as VISIBLE, so the visibility change below is
                        // skipped entirely.
                        int m = spark.channelFragment.rootView != null ? spark.channelFragment.rootView.getVisibility() : View.VISIBLE;

                        if (m != View.VISIBLE) {
                            if (spark.channelFragment.rootView != null) {
                                spark.channelFragment.rootView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {

                        if (spark.userTab != null && spark.userTab.isShown()) {
                            ViewUtils.focus(spark.userTab);
                        }
                    }
                }

                 break;

            case 1:

                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);

                if (hasFocus) {

                    // Unlike the menu case, the VOD tab is marked focused before the tab bar is
                    // expanded.
                    spark.onTabFocused(spark.vodTab);

                    if (!Spark.tabsExpanded) {
                         Spark.expandTabs(spark);
                    }

                    if (Spark.listDirty) {

                        Spark.listDirty = false;

                        // Refreshes whichever list the VOD fragment is showing: the category list
                        // in detail mode, otherwise the content list.
                        if (spark.vodFragment.detailMode) {
                            spark.vodFragment.categoryList.refresh();
                        } else {
                            spark.vodFragment.contentList.refresh();
                        }
                    }

                    int m = AppUtils.getInt(-65535, PlayerStrings.layoutModeKey);

                    if (m != 0) {
                        if (spark.userTab != null && spark.userTab.isShown()) {
                            ViewUtils.focus(spark.userTab);
                        }

                    } else {

                        spark.viewPager.setCurrentItem(PlayerStrings.vodPage, false);

                        int visibility = spark.vodFragment.contentView != null ? spark.vodFragment.contentView.getVisibility() : View.VISIBLE;

                        if (visibility != View.VISIBLE) {

                            if (spark.vodFragment.contentView != null) {
                                spark.vodFragment.contentView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                 break;

            case 2:

                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);
                if (hasFocus) {


                    if (!Spark.tabsExpanded) {
                        Spark.expandTabs(spark);
                    }

                    spark.onTabFocused(spark.historyTab);

                    // The history tab never checks listDirty; in layout mode 0 it reloads its
                    // history on every focus gain instead.
                    int intConfig  = AppUtils.getInt(-65535, PlayerStrings.layoutModeKey);

                    if (intConfig != 0) {

                        if (spark.userTab != null && spark.userTab.isShown()) {
                            ViewUtils.focus(spark.userTab);
                        }

                    } else {
                        spark.viewPager.setCurrentItem(PlayerStrings.historyPage, false);
                        spark.historyFragment.refreshHistory();

                        int m = spark.historyFragment.listView != null ? spark.historyFragment.listView.getVisibility() : View.VISIBLE;

                        // The list and header are shown and the empty view set to GONE only when
                        // the list is hidden; a visible list leaves all three as they are.
                        if (m != View.VISIBLE) {

                            if (spark.historyFragment.listView != null) {
                                spark.historyFragment.listView.setVisibility(View.VISIBLE);
                            }

                            if (spark.historyFragment.headerView != null) {
                                spark.historyFragment.headerView.setVisibility(View.VISIBLE);
                            }

                            spark.historyFragment.emptyView.setVisibility(View.GONE);

                        }
                    }
                }

                break;

            case 3:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);

                if (hasFocus) {
                    // The user, apps and settings tabs switch page whatever the layout mode,
                    // without expanding the tab bar.
                    spark.onTabFocused(spark.userTab);

                    spark.viewPager.setCurrentItem(PlayerStrings.userPage, false);
                }
                break;

            case 4:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);

                if (hasFocus) {

                    spark.onTabFocused(spark.appsTab);

                    spark.viewPager.setCurrentItem(PlayerStrings.appsPage, false);
                }

                break;

            case 5:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);

                if (hasFocus) {
                    spark.onTabFocused(spark.settingTab);
                    spark.viewPager.setCurrentItem(PlayerStrings.settingPage, false);
                }

                break;


            default:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);

                if (hasFocus) {
                    // Any action code outside 0 to 5 is treated as the home tab.
                    spark.onTabFocused(spark.homeTab);
                    spark.viewPager.setCurrentItem(PlayerStrings.homePage, false);

                    if (spark.homeFragment.contentView != null) {
                        spark.homeFragment.contentView.setVisibility(View.VISIBLE);
                    }


                }
        }
    }


    public final int action;
    public final Spark spark;
}
