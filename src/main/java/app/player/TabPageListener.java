/*
 * Keeps the tab bar in step with the view pager. When a page is selected, the tab enum stored at
 * that position in PlayerStrings.pageTabs picks which tab view gets focus and which radio button
 * is checked, and then the indicator is redrawn. Any active overlay panel is hidden first. The
 * scroll callbacks do nothing.
 */
package app.player;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.OverlayManager;

import pager.PageChangeCallback;
import strings.StringDecoder;
import app.ui.ViewUtils;

public final class TabPageListener implements PageChangeCallback {

    public TabPageListener (Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onPageScrollStateChanged (int state) {

    }

    @Override
    public final void onPageScrolled (int pos, float offer) {

    }

    @Override
    public final void onPageSelected (int pos) {

        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + PlayerStrings.pageTabs.get(pos));

        // A switch on a null enum throws, so pageTabs must hold a HomeTab at every page position.
        HomeTab tab = (HomeTab) PlayerStrings.pageTabs.get(pos);

        if (OverlayManager.instance.active) {
            spark.overlayPanel.hide();
        }

        switch (tab) {

            case HISTORY:
                spark.historyTab.requestFocus();
                spark.tabGroup.check(R.id.rb_history);
                spark.tabIndicator.refresh();
                spark.menuSelected = false;
                break;

            case MENU:
                spark.menuTab.requestFocus();
                spark.tabGroup.check(R.id.rb_menu);
                spark.tabIndicator.refresh();
                // Only the menu page sets menuSelected to true; every other listed tab clears it,
                // and an unlisted value leaves it unchanged.
                spark.menuSelected = true;
                break;

            case APPS:
                spark.appsTab.requestFocus();
                spark.tabGroup.check(R.id.rb_apps);
                spark.tabIndicator.refresh();
                spark.menuSelected = false;
                break;

            case HOME:
                // The home and user tabs take focus through ViewUtils.focus instead of
                // requestFocus.
                ViewUtils.focus(spark.homeTab);
                spark.tabGroup.check(R.id.rb_home);
                spark.tabIndicator.refresh();
                spark.menuSelected = false;
                break;

            case VOD:
                spark.vodTab.requestFocus();
                spark.tabGroup.check(R.id.rb_vod);
                spark.tabIndicator.refresh();

                spark.menuSelected = false;
                break;
            case USER:
                // If the user tab is missing or hidden, focus stays where it is, but its radio
                // button is still checked.
                if (spark.userTab != null && spark.userTab.isShown()) {
                    ViewUtils.focus(spark.userTab);
                }

                spark.tabGroup.check(R.id.rb_user);
                spark.tabIndicator.refresh();
                spark.menuSelected = false;
                break;

            case SETTING:
                spark.settingTab.requestFocus();

                spark.tabGroup.check(R.id.rb_setting);
                spark.tabIndicator.refresh();
                spark.menuSelected = false;
                break;

            default:
        }
    }

    public final Spark spark;
}
