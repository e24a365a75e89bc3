package org.bitspark.android.beans;

/** An item of a settings or player menu: its name and whether it is the chosen one. */
public class Menu {
    private final String name;
    private boolean selected;

    public Menu(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() { return name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
