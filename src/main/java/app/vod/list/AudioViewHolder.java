/*
 * Holds an audio row's views: a text and layout pair for the selected look and another pair for
 * the unselected look. All four are null until the creator sets them.
 */
package app.vod.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AudioViewHolder extends RecyclerView.ViewHolder {
    public TextView selectedText;
    public TextView unselectedText;
    public LinearLayout selectedLayout;
    public LinearLayout unselectedLayout;

    public AudioViewHolder(View view) {
        super(view);
    }
}
