package org.bitspark.android.utils;

import android.view.View;

/** Whether a panel is open over the pages, and the overlay view, closed on the next move. */
public final class OverlayManager {
    public static final OverlayManager instance = new OverlayManager();

    public boolean active;
    public View view;

    public void close() {
        if (view != null) view.setVisibility(View.GONE);
        active = false;
    }
}
