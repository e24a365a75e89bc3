package org.bitspark.android.beans;

/** An entry of the live settings panel. */
public class SettingBean {
    private final String name;

    public SettingBean(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
