/*
 * Keeps its own copy of the items and leaves making and filling each row to a ViewHolderFactory.
 * On each bind it also turns the enabled flag into focusability, attaches the shared key listener,
 * and sends clicks, with the row's item, to onDataClickListener.
 */
package app.vod.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.holder.ViewHolderFactory;

/** A row of items (the home page's brands), each view made and filled by the factory. */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Told which item was chosen. */
    public interface OnDataClickListener {
        void onDataClick(View view, Object data);
    }

    public final ViewHolderFactory factory;
    public final int mode;
    public final List<Object> items = new ArrayList<>();
    /** Whether the items take focus. */
    public boolean enabled = true;
    public OnDataClickListener onDataClickListener;
    public View.OnKeyListener selectListener;

    public ItemAdapter(ViewHolderFactory factory, int mode) {
        this.factory = factory;
        this.mode = mode;
    }

    /**
     * Copies the contents, so later changes to the caller's list do not show up, then rebinds
     * every row. A null list throws.
     */
    public void setItems(List<?> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        factory.bind(holder, item);
        // enabled is read only at bind time, so changing it shows only once the rows are bound
        // again, for example through setItems.
        holder.itemView.setFocusable(enabled);
        // The same key listener goes on every row. A null value removes any listener the recycled
        // view had.
        holder.itemView.setOnKeyListener(selectListener);
        // The lambda captures the item bound now, so a click reports that item. The listener is
        // looked up at click time, so one set after binding still gets clicks, and with none set a
        // click does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (onDataClickListener != null) onDataClickListener.onDataClick(view, item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
