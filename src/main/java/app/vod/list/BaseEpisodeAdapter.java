package app.vod.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of choices (episodes, seasons, tracks) with one selected row and the listeners its rows pass on to. */
public abstract class BaseEpisodeAdapter extends RecyclerView.Adapter {
    /** The rows; {@code episodes} is the same list. */
    public List items;
    public List episodes;
    public int selectedPosition;
    public View selectedView;
    public View.OnFocusChangeListener focusListener;
    public View.OnKeyListener keyListener;
    public OnSelectionListener clickListener;

    public BaseEpisodeAdapter(List list) {
        setItems(list != null ? list : new ArrayList());
    }

    public void setItems(List list) {
        this.items = list;
        this.episodes = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
