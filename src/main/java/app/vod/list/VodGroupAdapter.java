/*
 * Shows VOD groups as a row of tabs and starts content loads from focus. The constructor copies
 * the given SparseArray and builds groupIds from its keys in ascending order. Binding the focused
 * row highlights it and plays a scale animation once a click has been recorded. When focus has
 * moved since the last load, it also sends message 3 with the group id and URL to the PageHandler.
 * focusedPosition and clickedPosition come from TaskHolder and are set by the GroupClickListener
 * attached to each row.
 */
package app.vod.list;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ScaleAnimatorListener;

import app.home.PageHandler;
import app.ui.ViewUtils;
import strings.StringDecoder;

public final class VodGroupAdapter extends TaskHolder {
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Copy of the constructor's groups keyed by group id; each row looks up its Group here using
     * the id taken from groupIds.
     */
    public final SparseArray groups;
    public final ArrayList groupIds;
    /**
     * Position whose group was last sent to the handler; starting at 0, so while focus stays on
     * that row no new load message is sent.
     */
    public int selectedPosition;
    public final FragmentActivity activity;
    public final PageHandler handler;

    public VodGroupAdapter(SparseArray sparseArray, FragmentActivity fragmentActivity, PageHandler handler) {
        super(2);
        this.groups = new SparseArray();
        this.groupIds = new ArrayList();
        this.selectedPosition = 0;
        this.activity = fragmentActivity;
        this.handler = handler;
        for (int i = 0; i < sparseArray.size(); i++) {
            this.groups.put(sparseArray.keyAt(i), (Group) sparseArray.valueAt(i));
        }
        // Example: keys 7, 2 and 5 end up in groupIds as 2, 5, 7, so row 0 shows group 2.
        HashSet hashSet = new HashSet();
        for (int i = 0; i < sparseArray.size(); i++) {
            hashSet.add(Integer.valueOf(sparseArray.keyAt(i)));
        }
        this.groupIds.addAll(hashSet);
        Collections.sort(this.groupIds);
    }

    @Override
    public final int getItemCount() {
        return this.groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VodGroupViewHolder holder = (VodGroupViewHolder) viewHolder;
        int focused;
        Handler handler;

        if (i == focusedPosition) {
            focused = 1;
        } else {
            focused = 0;
        }
        if (focused != 0) {

            int clicked = clickedPosition;
        }
        holder.itemView.setSelected(focused != 0);
        Integer groupId = (Integer) groupIds.get(i);
        int intValue = groupId.intValue();
        Log.i(TAG, StringDecoder.decode("", "") + groups.size() + StringDecoder.decode("", "") + intValue + StringDecoder.decode("", "")
                + ((Group) groups.get(intValue)).name);
        // replaceAll treats its first argument as a regular expression and removes every match
        // from the shown name.
        String groupName = ((Group) groups.get(intValue)).name.replaceAll(StringDecoder.decode("", ""), "");
        String groupUrl = ((Group) groups.get(intValue)).url;

        final ImageView icon = holder.typeIcon;
        icon.setVisibility(View.VISIBLE);
        // Only restricted and type -5 groups get an icon here; every other type hides it, so there
        // are fewer icon cases than in GroupAdapter.
        if (((Group) groups.get(intValue)).restrictedAccess) {
            if (Spark.restrictedUnlocked) {
                icon.setImageResource(R.mipmap.group_type_lock_0);
            } else {
                icon.setImageResource(R.mipmap.group_type_lock_1);
            }
        } else if (((Group) groups.get(intValue)).type == -5) {
            icon.setImageResource(R.mipmap.group_type_favorite);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView nameView = holder.nameView;

        nameView.setText(groupName);
        nameView.setTag(groupId);

        ImageView underline = holder.underline;
        if (focused != 0) {
            // A non-negative clickedPosition means a click has been recorded: the tab gets the
            // full underline and scales from 1.0 to 1.25 over 220 ms, then back to 1.1 over 100
            // ms; otherwise it gets the gray underline at scale 1.0.
            if (this.clickedPosition >= 0) {
                underline.setImageResource(R.mipmap.underline);
                nameView.setTag(R.id.scale_animator_id, Boolean.TRUE);
                // Stops any ViewPropertyAnimator still running on the name before the new scale
                // starts.
                nameView.animate().cancel();
                nameView.setVisibility(View.VISIBLE);
                float[] a = {1.0F, 1.25F};
                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(nameView, StringDecoder.decode("", ""), a);
                scaleUpX.setDuration(220);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(nameView, StringDecoder.decode("", ""), a);
                scaleUpY.setDuration(220);
                float[] f2 = {1.25F, 1.1F};
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleUpX, scaleUpY);
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(nameView, StringDecoder.decode("", ""), f2);
                scaleDownX.setDuration(100);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(nameView, StringDecoder.decode("", ""), f2);
                scaleDownY.setDuration(100);
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(scaleDownX, scaleDownY);
                AnimatorSet animatorSet3 = new AnimatorSet();
                animatorSet3.playSequentially(animatorSet, animatorSet2);
                animatorSet3.start();
                animatorSet.addListener(new ScaleAnimatorListener(nameView));
            } else {
                underline.setImageResource(R.mipmap.underline_gray);
                nameView.setScaleY(1.0F);
                nameView.setScaleX(1.0F);
            }
            // -1 is white as an ARGB int; unfocused tabs get the other color and no underline.
            nameView.setTextColor(-1);

            // Binding the focused row is what starts a load: queued message 3 is dropped, the
            // group id goes in arg1 and the URL in obj, and selectedPosition moves so rebinding
            // the same row does not send again.
            if (selectedPosition != focusedPosition) {
                handler = this.handler;
                handler.removeMessages(3);
                Message message = Message.obtain(this.handler, 3, intValue, 0);
                message.obj = groupUrl;
                this.handler.sendMessage(message);
                selectedPosition = focusedPosition;
            }

        } else {
            nameView.setTextColor(-1879048193);
            underline.setImageResource(0);
        }
        // The listener gets the group id rather than the position, because GroupClickListener
        // looks its Group up in groups by id.
        holder.itemView.setOnClickListener(new GroupClickListener(this, intValue, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflateForAdapter(viewGroup, R.layout.vod_group_item, viewGroup, false);
        VodGroupViewHolder viewHolder = new VodGroupViewHolder(view);
        viewHolder.typeIcon = (ImageView) view.findViewById(R.id.group_type_icon);
        viewHolder.nameView = (TextView) view.findViewById(R.id.group_name);
        viewHolder.underline = (ImageView) view.findViewById(R.id.underline);
        viewHolder.rootView = view.findViewById(R.id.root_vod_child);
        return viewHolder;
    }
}
