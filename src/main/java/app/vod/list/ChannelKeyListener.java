/*
 * Handles keys on list rows by mode. In mode 4, a D-pad up press on a list's first row moves the
 * focus to the tab layout of the pager adapter's host. Every other mode passes each key to the
 * owning BaseEpisodeAdapter's key listener.
 */
package app.vod.list;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.ChannelPagerAdapter;

/** Keys on a list's rows: 0, 2, 3 pass them to the list's key listener; 4 (a season page) moves up to the season tabs. */
public final class ChannelKeyListener implements View.OnKeyListener {
    public final int mode;
    public final Object owner;

    public ChannelKeyListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 4: {
                // The row's parent is taken to be its RecyclerView, so the row must be a direct
                // child of the list.
                RecyclerView list = (RecyclerView) v.getParent();
                // Only the press (ACTION_DOWN) counts, not the release. Position 0 is the top row.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN
                        && list.getChildAdapterPosition(v) == 0) {
                    // Returns whether the tab layout took the focus. A false result lets the key
                    // go on to default handling.
                    return ((ChannelPagerAdapter) owner).host.tabLayout.requestFocus();
                }
                return false;
            }
            default:
                // The owner must be a BaseEpisodeAdapter whose keyListener is set, or this line
                // throws.
                return ((BaseEpisodeAdapter) owner).keyListener.onKey(v, keyCode, event);
        }
    }
}
