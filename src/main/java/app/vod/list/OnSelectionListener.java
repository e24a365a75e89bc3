package app.vod.list;

import android.view.View;

/** Told of a list's choices; each implementer takes the calls its list makes. */
public interface OnSelectionListener {

    /** A row chosen; by default the same as clicked. */
    default void onSelect(int position, View view) {
        onItemClick(position, view);
    }

    /** An item clicked; by default the same as chosen. */
    default void onItemClick(int position, View view) {
        onItemSelected(position, view);
    }

    default void onItemSelected(int position, View view) {
    }

    /** An item of a menu focused. */
    default void onMenuSelected(int position, Object item) {
    }
}
