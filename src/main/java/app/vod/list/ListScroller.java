package app.vod.list;

import androidx.recyclerview.widget.RecyclerView;

/** Follows how far a list is scrolled down, and scrolls it by a distance. */
public final class ListScroller extends RecyclerView.OnScrollListener {
    public final RecyclerView recyclerView;
    public int offset;

    public ListScroller(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        offset += dy;
    }

    public void scrollBy(int distance) {
        recyclerView.scrollBy(0, distance);
    }
}
