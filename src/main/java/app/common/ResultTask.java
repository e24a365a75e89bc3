package app.common;

import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

import org.bitspark.android.beans.EventBean;

import app.home.HomeFragment;

/** A task chosen by its mode: 1, the home banner's page listener (the current event's title). */
public final class ResultTask implements OnPageChangeListener {
    public final Object owner;
    public final int mode;
    public final Object data;

    public ResultTask(Object owner, int mode, Object data) {
        this.owner = owner;
        this.mode = mode;
        this.data = data;
    }

    @Override
    public void onPageSelected(int position) {
        switch (mode) {
            case 1:
                ((HomeFragment) owner).showEventTitle(position, (ArrayList<EventBean>) data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
