package app.vod.list;

import android.view.View;

/** Told which row of a list was chosen. */
public interface OnSelectionListener {
    void onSelect(int position, View view);
}
