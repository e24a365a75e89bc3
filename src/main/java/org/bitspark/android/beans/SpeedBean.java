package org.bitspark.android.beans;

/** A playback speed of the player's speed list. */
public class SpeedBean extends Menu {
    private final float speed;

    public SpeedBean(String name, float speed, boolean selected) {
        super(name, selected);
        this.speed = speed;
    }

    public float getSpeed() { return speed; }
}
