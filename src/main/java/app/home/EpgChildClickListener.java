/*
 * Forwards a programme click in the EPG list to LiveChannelFragment's static handler, adding the
 * fragment and the channel index fixed at construction. The handler's result says whether the
 * click was consumed.
 */
package app.home;

import android.view.View;
import android.widget.ExpandableListView;

/** A programme of the EPG list chosen. */
public final class EpgChildClickListener implements ExpandableListView.OnChildClickListener {
    public final LiveChannelFragment fragment;
    public final int channelIndex;

    public EpgChildClickListener(LiveChannelFragment fragment, int channelIndex) {
        this.fragment = fragment;
        this.channelIndex = channelIndex;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return LiveChannelFragment.onEpgChildClick(fragment, v, groupPosition, childPosition, channelIndex);
    }
}
