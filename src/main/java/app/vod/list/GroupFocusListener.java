/*
 * Reacts to focus changes on a group row. On gaining focus with no focus area set, it makes GROUP
 * the owner's focus area. Only when the adapter's focusEnabled is true does it mirror focus into
 * the selected state and record the row through selectView. In that case it also forwards the
 * change to the presenter for positions inside groupIds.
 */
package app.vod.list;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import player.FocusArea;
import strings.StringDecoder;

public final class GroupFocusListener implements View.OnFocusChangeListener {
    public final GroupAdapter adapter;
    public final GroupViewHolder holder;
    public final int groupId;
    public final int position;

    public GroupFocusListener(GroupAdapter adapter, GroupViewHolder holder, int groupId, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.groupId = groupId;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The row's context is cast to Spark to read the current focus, so these rows have to be
        // inflated in a Spark activity.
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus + StringDecoder.decode("", "") + view + StringDecoder.decode("", "")
                + ((Spark) holder.itemView.getContext()).getCurrentFocus());
        GroupAdapter groupAdapter = this.adapter;
        // Coming from the tab bar (no focus area), the groups take the focus area again.
        if (hasFocus && groupAdapter.presenter.owner.focusArea == null) {
            groupAdapter.presenter.owner.setFocusArea(FocusArea.GROUP);
        }
        if (groupAdapter.focusEnabled) {
            view.setSelected(hasFocus);
            if (hasFocus) {
                groupAdapter.selectView(this.groupId, view);
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + view);
            }
            if (position < groupAdapter.groupIds.size()) {
                groupAdapter.presenter.onFocus(view, hasFocus);
            }
        }
    }
}
