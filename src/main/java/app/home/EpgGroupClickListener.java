/*
 * Hands a day-row click to LiveChannelFragment.toggleEpgGroup and returns true, so the list's own
 * expand or collapse does not also run.
 */
package app.home;

import android.view.View;
import android.widget.ExpandableListView;

/** A day of the EPG list chosen: it expands or collapses. */
public final class EpgGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final LiveChannelFragment fragment;

    public EpgGroupClickListener(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        LiveChannelFragment.toggleEpgGroup(fragment, parent, groupPosition);
        return true;
    }
}
