package app.vod.list;

import androidx.recyclerview.widget.RecyclerView;

/** A list adapter that keeps a step to run once its list has loaded. */
public abstract class TaskHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Runnable pendingTask;
}
