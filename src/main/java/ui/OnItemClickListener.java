package ui;

import android.view.View;

/** Told of a click on a list's item. */
public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
