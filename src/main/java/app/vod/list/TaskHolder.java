package app.vod.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A list adapter that keeps its list and its focused and clicked positions. */
public abstract class TaskHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    public RecyclerView recyclerView;
    public int focusedPosition;
    public int clickedPosition = -1;

    public TaskHolder(int mode) {
        this.mode = mode;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
