/*
 * Binds channel groups into rows that show a name and a type icon. Restricted groups get a lock
 * icon, open or closed depending on Spark.restrictedUnlocked; type -5 gets the favorite icon, -4
 * or 104 the playback icon, and -3 the all icon. Other types get no icon. Row order comes from
 * groupIds, and each id is looked up in groupMap for its Group. Key, touch, click and long-click
 * listeners are set on every bind, and GroupFocusListener uses selectView and focusEnabled to
 * track the focused row.
 */
package app.vod.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.home.TagListener;
import app.ui.ViewUtils;
import strings.StringDecoder;

public final class GroupAdapter extends BaseListAdapter {
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Keyed by Integer group id; getItemCount uses its size, while rows take their ids from
     * groupIds, so rows past the end of groupIds keep only their listeners.
     */
    public LinkedHashMap groupMap;
    public ArrayList groupIds;
    public TagListener presenter;
    public View selectedView;
    public boolean active;
    public boolean focusEnabled;

    /**
     * Records the view as selectedView and marks it selected; groupCode is only logged, and a null
     * view clears selectedView without touching any view.
     */
    public final void selectView(int groupCode, View view) {
        String TAG2 = TAG;
        Log.i(TAG2, StringDecoder.decode("", "") + view + StringDecoder.decode("", "") + groupCode);
        selectedView = view;
        if (view != null) {
            view.setSelected(true);
        }
    }

    @Override
    public final int getItemCount() {
        return this.groupMap.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        ImageView imageView = holder.iconView;
        // Reset to VISIBLE on each bind because a recycled row may have had its icon hidden by the
        // final branch below.
        imageView.setVisibility(View.VISIBLE);
        holder.itemView.setOnKeyListener(new KeyListener(absoluteAdapterPosition, 4, this));
        holder.itemView.setOnTouchListener(new TouchListener(i, 2, this));
        holder.itemView.setOnClickListener(new ItemClickListener(this, i, 4));
        holder.itemView.setOnLongClickListener(new GroupLongClickListener(this, absoluteAdapterPosition));
        // The guard skips the name, tag and focus listener for positions past groupIds, so a
        // shorter groupIds does not throw here.
        if (groupIds.size() > i) {
            ArrayList arrayList = groupIds;
            Integer num = (Integer) arrayList.get(i);
            int intValue = num.intValue();

            String name = ((Group) groupMap.get(num)).name;

            holder.nameView.setText(name);

            // Restricted access is checked first, so a restricted group shows a lock even when its
            // type would map to another icon.
            if (((Group) this.groupMap.get(num)).restrictedAccess) {
                if (Spark.restrictedUnlocked) {
                    imageView.setImageResource(R.mipmap.group_type_lock_0);
                } else {
                    imageView.setImageResource(R.mipmap.group_type_lock_1);
                }
            } else if (((Group) this.groupMap.get(num)).type == -5) {
                imageView.setImageResource(R.mipmap.group_type_favorite);
            } else {
                if (((Group) this.groupMap.get(num)).type == -4 || ((Group) this.groupMap.get(num)).type == 104) {
                    imageView.setImageResource(R.mipmap.group_type_playback);
                } else {
                    if (((Group) this.groupMap.get(num)).type == -3) {

                        imageView.setImageResource(R.mipmap.group_type_all);

                    } else {

                        imageView.setVisibility(View.GONE);
                    }

                }
            }
            // The boxed id goes into the tag; the focus listener gets the unboxed id and the
            // absolute position.
            holder.itemView.setTag(num);
            holder.itemView.setOnFocusChangeListener(new GroupFocusListener(this, holder, intValue, absoluteAdapterPosition));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflateForAdapter(viewGroup, R.layout.group_item, viewGroup, false);
        GroupViewHolder viewHolder = new GroupViewHolder(view);
        viewHolder.nameView = (TextView) view.findViewById(R.id.group_name);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.group_type_icon);
        return viewHolder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        GroupViewHolder holder = (GroupViewHolder) viewHolder;
        super.onViewRecycled(holder);
        Glide.with(holder.itemView.getContext()).clear(holder.iconView);
    }
}
