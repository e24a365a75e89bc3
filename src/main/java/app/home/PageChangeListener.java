/*
 * Restores a saved channel page once the pager lands on the page recorded in the playback state,
 * and only while a restore is pending.
 */
package app.home;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import tasks.EpgRefreshTask;
import strings.StringDecoder;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ChannelFragment fragment;

    public PageChangeListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        if (fragment.restorePending && position == fragment.playback.selectedPage) {
            String tag = StringDecoder.decode("", "") + fragment.playback.selectedPage;
            // If a fragment with that tag already exists, it is restored at once. Otherwise a task
            // carrying the tag runs after 500 ms, and the matching tab is selected now.
            if (fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag) != null) {
                fragment.restorePage(tag);
            } else {
                fragment.handler.postDelayed(new EpgRefreshTask(this, 21, tag), 500);
                TabLayout tabs = fragment.tabLayout;
                tabs.selectTab(tabs.getTabAt(position), true);
            }
            // Cleared on both paths so that later page changes do not repeat the restore.
            fragment.restorePending = false;
        }
    }
}
