/*
 * Binds each option to a TextView row. The label depends on the item's type, a disabled VodMenu
 * can't take focus, and the row at selectedPosition is marked selected. Clicks and focus are
 * reported through the two optional listeners, and the key listener goes on each row when it is
 * created.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import java.util.ArrayList;
import java.util.List;

import app.vod.list.OnSelectionListener;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.VodMenu;

/** A list of the player's options (menu row, seasons, episodes, tracks, settings, speeds), the chosen one marked. */
public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List items = new ArrayList();
    /**
     * A value of -1 marks no row, since no position equals it.
     */
    public int selectedPosition = -1;
    /** Told of a click (onItemClick) and of focus (onMenuSelected); either may be null. */
    public final OnSelectionListener clickListener;
    public final OnSelectionListener focusListener;
    public final View.OnKeyListener keyListener;

    public OptionAdapter(OnSelectionListener clickListener, OnSelectionListener focusListener, View.OnKeyListener keyListener) {
        this.clickListener = clickListener;
        this.focusListener = focusListener;
        this.keyListener = keyListener;
    }

    /**
     * The list is kept as given, not copied, and every row is redrawn.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_option_item, parent, false);
        view.setOnKeyListener(keyListener);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object item = items.get(position);
        // Only a VodMenu can be disabled; every other item is enabled.
        boolean enabled = !(item instanceof VodMenu) || ((VodMenu) item).isEnable();
        if (item instanceof VodMenu) {
            String[] labels = view.getResources().getStringArray(R.array.vod_menu_labels);
            // The menu name must be a MenuType constant, and its ordinal picks the label. For
            // example, name c has ordinal 2, which selects the third entry of vod_menu_labels.
            view.setText(labels[MenuType.valueOf(((Menu) item).getName()).ordinal()]);
        } else if (item instanceof Menu) {
            view.setText(((Menu) item).getName());
        } else {
            // Any item that is not a Menu is taken to be a source and shows its subtitle.
            view.setText(((ChannelBean.SourcesBean) item).getSubTitle());
        }
        view.setEnabled(enabled);
        view.setFocusable(enabled);
        view.setSelected(position == selectedPosition);
        view.setOnClickListener(v -> {
            // getAdapterPosition is read when the event happens, not at bind time, so the reported
            // position follows the row if it moves later.
            if (clickListener != null) clickListener.onItemClick(holder.getAdapterPosition(), v);
        });
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && focusListener != null) {
                focusListener.onMenuSelected(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()));
            }
        });
    }
}
