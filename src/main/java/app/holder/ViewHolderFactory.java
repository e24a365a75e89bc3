/*
 * Inflates the same brand layout for every kind, then fills it by kind. Kind 13 casts the item to
 * a brand, sets its name and loads its image into the logo with Glide. Other kinds leave the view
 * as inflated.
 */
package app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.uplay.android.babu.R;

import org.bitspark.android.beans.BrandBean;

/** Makes and fills the item views of an ItemAdapter by kind; 13: a brand (logo and name). */
public final class ViewHolderFactory {
    public final int kind;

    public ViewHolderFactory(int kind) {
        this.kind = kind;
    }

    public RecyclerView.ViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void bind(RecyclerView.ViewHolder holder, Object item) {
        switch (kind) {
            case 13: {
                BrandBean brand = (BrandBean) item;
                ((TextView) holder.itemView.findViewById(R.id.brand_name)).setText(brand.name);
                Glide.with(holder.itemView).load(brand.image).into((ImageView) holder.itemView.findViewById(R.id.brand_logo));
                break;
            }
            default:
                break;
        }
    }
}
