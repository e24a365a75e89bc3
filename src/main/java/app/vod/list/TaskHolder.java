package app.vod.list;

import androidx.recyclerview.widget.RecyclerView;

/** A list adapter that knows its list, the focused and clicked rows, and a task to run when its page has loaded. */
public abstract class TaskHolder extends RecyclerView.Adapter {
    public final int kind;
    public int focusedPosition = 0;
    public int clickedPosition = -1;
    public RecyclerView recyclerView;
    /** Run once the page's loading ends. */
    public Runnable pendingTask;

    public TaskHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
