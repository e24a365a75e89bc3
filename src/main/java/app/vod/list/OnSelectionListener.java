package app.vod.list;

import android.view.View;

/** Told which item of a list was chosen. */
public interface OnSelectionListener {
    void onSourceSelected(int position, View view);
}
