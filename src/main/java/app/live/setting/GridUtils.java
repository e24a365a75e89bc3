package app.live.setting;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import java.util.List;

/** List helpers of the live settings panels. */
public final class GridUtils {

    /** Selects a position of a list and gives the list focus. */
    public static void selectAndFocus(VerticalGridView grid, int position) {
        grid.setSelectedPosition(position);
        grid.requestFocus();
    }

    /** Replaces an adapter's items. */
    public static void replaceItems(ArrayObjectAdapter adapter, List items) {
        adapter.setItems(items, null);
    }
}
