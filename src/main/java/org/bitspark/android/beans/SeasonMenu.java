package org.bitspark.android.beans;

/** A season of a video in the player's season list. */
public class SeasonMenu extends Menu {
    public SeasonMenu(String name, boolean selected) {
        super(name, selected);
    }
}
