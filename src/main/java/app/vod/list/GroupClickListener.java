/*
 * Handles a click on a VOD group tab by moving the adapter's clicked and focused positions to the
 * clicked row and redrawing the old and new rows. A restricted group that is already unlocked gets
 * message 3, with its group id, sent to ConfigFlags.groupHandler. A locked group instead opens a
 * ResultTask dialog whose GroupDialogClickListener unlocks and requests it. For unrestricted
 * groups only the position change happens here.
 */
package app.vod.list;

import android.os.Message;
import android.view.View;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.common.ResultTask;
import app.home.ConfigFlags;
import strings.StringDecoder;

public final class GroupClickListener implements View.OnClickListener {
    public final VodGroupAdapter adapter;
    public final int groupId;
    public final VodGroupViewHolder holder;

    public GroupClickListener(VodGroupAdapter adapter, int groupId, VodGroupViewHolder holder) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + adapter.recyclerView.getChildLayoutPosition(view) + StringDecoder.decode("", ""));
        VodGroupAdapter groupAdapter = this.adapter;
        // The old focused row is redrawn before focusedPosition changes so it loses its highlight;
        // the second notify draws the newly focused row.
        groupAdapter.notifyItemChanged(groupAdapter.focusedPosition);
        groupAdapter.clickedPosition = groupAdapter.recyclerView.getChildLayoutPosition(view);
        groupAdapter.focusedPosition = groupAdapter.recyclerView.getChildLayoutPosition(view);
        groupAdapter.notifyItemChanged(groupAdapter.focusedPosition);
        Group group = (Group) groupAdapter.groups.get(groupId);
        if (group.restrictedAccess) {
            if (Spark.restrictedUnlocked) {
                groupAdapter.notifyItemChanged(groupAdapter.focusedPosition);
                holder.typeIcon.setImageResource(R.mipmap.group_type_lock_0);
                // Removing queued message 3 first leaves only this latest group request waiting on
                // the handler.
                ConfigFlags.groupHandler.removeMessages(3);
                Message message = Message.obtain(ConfigFlags.groupHandler, 3, groupId, 0);
                ConfigFlags.groupHandler.sendMessage(message);
                return;
            }
            ResultTask dialog = new ResultTask(groupAdapter.activity);
            dialog.clickListener = new GroupDialogClickListener(groupAdapter, holder, groupId, 0);
            dialog.create().show();
        }
    }
}
