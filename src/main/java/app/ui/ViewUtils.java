package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** View helpers. */
public final class ViewUtils {

    /** Inflates a list item's layout in the parent's context. */
    public static View inflateForAdapter(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
