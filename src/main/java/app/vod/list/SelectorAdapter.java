/*
 * Lists menu entries in one of two layouts, chosen once by the constructor's viewType: 0 gives
 * season rows and any other value gives audio rows. Both layouts mark the item at selectedPosition
 * as selected. Key, click and focus wrappers are attached only when the matching callback is set,
 * while audio rows always get a touch wrapper.
 */
package app.vod.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import java.util.List;

import org.bitspark.android.beans.Menu;

import app.ui.ViewUtils;

public final class SelectorAdapter extends BaseEpisodeAdapter {
    public final int viewType;

    public SelectorAdapter(int i, List list) {
        super(list);
        this.viewType = i;
    }

    @Override
    public final int getItemCount() {
        // Both layouts show one row per item.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.viewType) {
            case 0:
                SeasonViewHolder seasonViewHolder = (SeasonViewHolder) viewHolder;
                boolean selected = this.selectedPosition == i;
                if (selected) {
                    // Keeps the view of the selected row as bound, so other code can reach it.
                    this.selectedView = seasonViewHolder.itemView;
                }
                seasonViewHolder.itemView.setSelected(selected);
                Menu menu = (Menu) this.items.get(i);
                String name = menu.getName();
                seasonViewHolder.title.setText(name);
                if (this.focusListener != null) {
                    seasonViewHolder.itemView.setOnFocusChangeListener(new SelectorFocusListener(this, i, seasonViewHolder, menu, 1));
                }
                if (this.keyListener != null) {
                    seasonViewHolder.itemView.setOnKeyListener(new ChannelKeyListener(2, this));
                }
                if (this.clickListener != null) {
                    seasonViewHolder.itemView.setOnClickListener(new ItemClickListener(this, i, 7));
                    return;
                }
                return;
            default:
                AudioViewHolder audioViewHolder = (AudioViewHolder) viewHolder;
                Menu menu2 = (Menu) this.items.get(i);
                audioViewHolder.selectedText.setText(menu2.getName());
                // Both texts are set on every bind, so switching selection only needs the
                // visibility changes below.
                audioViewHolder.unselectedText.setText(menu2.getName());
                boolean audioSelected = this.selectedPosition == i;
                audioViewHolder.itemView.setSelected(audioSelected);
                LinearLayout linearLayout = audioViewHolder.unselectedLayout;
                LinearLayout linearLayout2 = audioViewHolder.selectedLayout;
                // The selected row shows the selected layout and hides the other; all other rows
                // do the reverse.
                if (audioSelected) {
                    linearLayout2.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                audioViewHolder.itemView.setOnTouchListener(new ChannelTouchListener(this, audioViewHolder, i, 3));
                if (this.clickListener != null) {
                    audioViewHolder.itemView.setOnClickListener(new ItemClickListener(this, i, 8));
                }
                if (this.keyListener != null) {
                    audioViewHolder.itemView.setOnKeyListener(new ChannelKeyListener(3, this));
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout depends on the adapter's viewType field, not the per-position type argument.
        switch (this.viewType) {
            case 0:
                View inflate = ViewUtils.inflateForAdapter(viewGroup, R.layout.item_vod_season, viewGroup, false);
                SeasonViewHolder seasonViewHolder = new SeasonViewHolder(inflate);
                seasonViewHolder.title = (TextView) inflate.findViewById(R.id.item_tv);
                return seasonViewHolder;
            default:
                View inflate2 = ViewUtils.inflateForAdapter(viewGroup, R.layout.item_vod_audio, viewGroup, false);
                AudioViewHolder audioViewHolder = new AudioViewHolder(inflate2);
                audioViewHolder.selectedText = (TextView) inflate2.findViewById(R.id.tv_selected);
                audioViewHolder.unselectedText = (TextView) inflate2.findViewById(R.id.tv_unselected);
                ImageView imageView = (ImageView) inflate2.findViewById(R.id.selected_icon);
                audioViewHolder.selectedLayout = (LinearLayout) inflate2.findViewById(R.id.selected_layout);
                audioViewHolder.unselectedLayout = (LinearLayout) inflate2.findViewById(R.id.unselected_layout);
                return audioViewHolder;
        }
    }
}
