package org.bitspark.android.beans;

/** A home banner event: its picture, title and the group or tag ({@code tag}) or channel it opens. */
public class EventBean {
    /** A picture address, or a drawable resource id for the built-in banner. */
    public Object image;
    public String title;
    public int tag;
    public int channel;

    public EventBean() {
    }

    public EventBean(Object image, String title, int tag) {
        this.image = image;
        this.title = title;
        this.tag = tag;
    }
}
