/*
 * Interface with three callbacks, plus a static register that adapts them to ViewPager2 by
 * wrapping the callback in an OnPageChangeCallback that forwards each event.
 */
package pager;

import androidx.viewpager2.widget.ViewPager2;

/** A listener of a pager's page changes. */
public interface PageChangeCallback {

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float offset);

    void onPageSelected(int position);

    /** Hands the pager's page changes on to the callback. */
    static void register(ViewPager2 pager, PageChangeCallback callback) {
        // Each call adds a new wrapper, so registering the same callback twice delivers every
        // event to it twice.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                callback.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // offsetPixels is dropped; only the page index and the fractional offset, from 0
                // up to 1, reach the callback.
                callback.onPageScrolled(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                callback.onPageSelected(position);
            }
        });
    }
}
