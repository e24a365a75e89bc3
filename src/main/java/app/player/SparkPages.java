package app.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.uplay.android.babu.R;

import java.util.HashMap;

import org.bitspark.android.Spark;

import pager.PageChangeCallback;

/** Spark's tab bar over its pager of pages, and the home page's refresh. */
public final class SparkPages {
    /** The tab of each page, at PlayerStrings' page numbers. */
    private static final HomeTab[] TABS = {HomeTab.MENU, HomeTab.HOME, HomeTab.VOD, HomeTab.HISTORY, HomeTab.USER,
            HomeTab.APPS, HomeTab.SETTING};

    /** Finds the tab bar's views, gives each tab its focus listener and opens the pager (the pages in TABS' order) on the home page. */
    public static void setUp(Spark spark, Fragment... pages) {
        Spark.tabsExpanded = true;
        // The menu shows over the player.
        Spark.panelVisible = true;
        Spark.playbackLocked = true;
        Spark.listDirty = false;
        Spark.focusCode = 0;
        spark.menuLayout = spark.findViewById(R.id.menu_layout);
        spark.tabGroup = spark.findViewById(R.id.tab_group);
        spark.tabIndicator = spark.findViewById(R.id.tab_indicator);
        spark.homeTab = spark.findViewById(R.id.rb_home);
        spark.menuTab = spark.findViewById(R.id.rb_menu);
        spark.vodTab = spark.findViewById(R.id.rb_vod);
        spark.historyTab = spark.findViewById(R.id.rb_history);
        spark.userTab = spark.findViewById(R.id.rb_user);
        spark.appsTab = spark.findViewById(R.id.rb_apps);
        spark.settingTab = spark.findViewById(R.id.rb_setting);
        spark.homeView = spark.homeTab;
        spark.groupView = spark.menuTab;
        spark.tagView = spark.menuTab;
        // SparkFocusListener's actions: 0 live menu, 1 VOD, 2 history, 3 user, 4 apps, 5 setting, any other home.
        RadioButton[] tabs = {spark.menuTab, spark.vodTab, spark.historyTab, spark.userTab, spark.appsTab, spark.settingTab, spark.homeTab};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnFocusChangeListener(new SparkFocusListener(spark, i));
        }
        PlayerStrings.pageTabs = new HashMap<Integer, HomeTab>();
        for (int i = 0; i < TABS.length; i++) {
            PlayerStrings.pageTabs.put(i, TABS[i]);
        }
        spark.viewPager = spark.findViewById(R.id.view_pager);
        spark.viewPager.setUserInputEnabled(false);
        // The pager's own list takes no focus: the keys move it from the tabs into the page, the shown one only.
        RecyclerView list = (RecyclerView) spark.viewPager.getChildAt(0);
        list.setFocusable(false);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View page) {
                blockHiddenPages(spark.viewPager);
            }

            @Override
            public void onChildViewDetachedFromWindow(View page) {
            }
        });
        spark.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                blockHiddenPages(spark.viewPager);
            }
        });
        spark.viewPager.setOffscreenPageLimit(pages.length - 1);
        spark.viewPager.setAdapter(new FragmentStateAdapter(spark) {
            @Override
            public Fragment createFragment(int position) {
                return pages[position];
            }

            @Override
            public int getItemCount() {
                return pages.length;
            }
        });
        spark.viewPager.setCurrentItem(PlayerStrings.homePage, false);
        PageChangeCallback.register(spark.viewPager, new TabPageListener(spark));
        spark.homeTab.requestFocus();
    }

    /** The pages that are not shown keep their views from the focus. */
    private static void blockHiddenPages(ViewPager2 pager) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View page = list.getChildAt(i);
            ((ViewGroup) page).setDescendantFocusability(list.getChildAdapterPosition(page) == pager.getCurrentItem()
                    ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /** The home page shows the account, fetches the events and, with the brand row, the brands. */
    public static void refreshHome(Spark spark) {
        spark.homeFragment.refreshData();
        if (PlayerConfig.adsFlag) {
            try {
                spark.homeFragment.loadBrands();
            } catch (IllegalArgumentException e) {
                // Retrofit's base address (RetrofitHolder.logTag) is a hidden (empty) string, which Retrofit refuses:
                // the brands are fetched only where a Retrofit instance exists already.
            }
        }
    }
}
