/*
 * Handles a dialog button that unlocks restricted groups, for two kinds of caller chosen by
 * action. Action 0 comes from GroupClickListener with a VodGroupAdapter owner and a
 * VodGroupViewHolder holder: it sets the unlock flag, shows the open lock and queues message 3 on
 * ConfigFlags.groupHandler with the group id and URL. Any other action treats owner as a
 * TagListener and holder as a View, asks the owner to post a group selection, refreshes the view
 * and redraws that group row.
 */
package app.vod.list;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.uplay.android.babu.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.home.ConfigFlags;
import app.home.TagListener;
import app.ui.ViewUtils;

public final class GroupDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * owner and holder are typed as Object; onClick casts them by action, so passing the wrong
     * pair fails with ClassCastException.
     */
    public final Object owner;
    public final Object holder;
    public final int position;

    public GroupDialogClickListener(Object owner, Object holder, int position, int action) {
        this.action = action;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                Spark.restrictedUnlocked = true;

                ((VodGroupViewHolder) holder).typeIcon.setImageResource(R.mipmap.group_type_lock_0);
                VodGroupAdapter adapter = (VodGroupAdapter) owner;
                adapter.notifyItemChanged(adapter.focusedPosition);
                ConfigFlags.groupHandler.removeMessages(3);
                Message message = Message.obtain(ConfigFlags.groupHandler, 3, position, 0);
                message.obj = ((Group) adapter.groups.get(position)).url;
                ConfigFlags.groupHandler.sendMessage(message);
                break;
            }
            default: {
                Spark.restrictedUnlocked = true;
                TagListener tagListener = (TagListener) owner;
                tagListener.owner.postGroupSelect();
                ViewUtils.refresh((View) holder);
                tagListener.owner.groupAdapter.notifyItemChanged(position);
                break;
            }
        }
    }
}
