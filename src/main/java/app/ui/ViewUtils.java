package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

/** View helpers. */
public final class ViewUtils {

    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    /** Selects the list's item at the position and gives it the focus. */
    public static void selectPosition(VerticalGridView list, RecyclerView.Adapter adapter, int position) {
        list.setSelectedPosition(position);
        list.requestFocus();
    }

    /** Inflates an item layout for an adapter, its layout parameters made by the list. */
    public static View inflateForAdapter(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Draws the view again. */
    public static void refresh(View view) {
        view.invalidate();
    }

    public static void focus(View view) {
        requestFocus(view);
    }

    /** Density-independent pixels in pixels. */
    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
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
