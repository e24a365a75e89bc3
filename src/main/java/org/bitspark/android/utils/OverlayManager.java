package org.bitspark.android.utils;

/** Whether a panel is open over the pages (Spark's overlayPanel). */
public final class OverlayManager {
    public static final OverlayManager instance = new OverlayManager();
    public boolean active;
}
