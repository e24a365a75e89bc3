package app.vod.list;

import androidx.recyclerview.widget.RecyclerView;

import app.home.TagListener;

/** The live menu's lists: whether their items follow the focus, and who acts on a chosen item. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean focusEnabled;
    public boolean pendingScroll;
    public TagListener actionListener;
}
