/*
 * Holds one source entry for a list, with selected as its only mutable field, so a list can move
 * its choice between entries.
 */
package org.bitspark.android.beans;

import java.util.List;

/** A play source of the live settings' source list, made from a channel's source. */
public class Source {
    private final int id;
    private final String address;
    private final String short_title;
    /**
     * tags is a raw List, so its element type is not checked at compile time.
     */
    private final List tags;
    private final boolean restricted;
    private final int level;
    private boolean selected;

    public Source(int id, String address, String short_title, List tags, boolean restricted, int level, boolean selected) {
        this.id = id;
        this.address = address;
        this.short_title = short_title;
        this.tags = tags;
        this.restricted = restricted;
        this.level = level;
        this.selected = selected;
    }

    public String getShort_title() { return short_title; }
    public boolean isSelected() { return selected; }
    /**
     * This sets only this entry's flag; any other entry marked selected keeps its mark.
     */
    public void setSelected(boolean selected) { this.selected = selected; }
}
