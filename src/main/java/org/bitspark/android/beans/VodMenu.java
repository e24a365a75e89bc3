package org.bitspark.android.beans;

/** An entry of the video player's menu bar; its name is a {@code MenuType} name. */
public class VodMenu extends Menu {
    private boolean enable;

    public VodMenu(String name, boolean enable) {
        super(name, false);
        this.enable = enable;
    }

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
