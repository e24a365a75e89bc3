package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** View helpers. */
public final class ViewUtils {

    public static void requestFocus(View view) {
        if (view != null) view.requestFocus();
    }

    /** Scrolls the list to that position. */
    public static void selectPosition(RecyclerView list, int position) {
        list.scrollToPosition(position);
    }

    /** Focuses the list's item at that position (the first one shown when it has none there). */
    public static void focusItem(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(Math.max(position, 0));
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            list.requestFocus();
        }
    }
}
