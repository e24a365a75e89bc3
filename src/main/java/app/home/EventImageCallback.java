package app.home;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.beans.EventBean;

import util.StringDecoder;

public final class EventImageCallback {
    public final HomeFragment fragment;

    public final AtomicInteger loaded;
    public final ArrayList<EventBean> results;
    public final EventBean event;
    public final int total;

    public EventImageCallback(HomeFragment fragment, AtomicInteger loaded, int total, ArrayList<EventBean> results, EventBean event) {
        this.fragment = fragment;
        this.loaded = loaded;
        this.total = total;
        this.results = results;
        this.event = event;
    }

    public final void onLoaded(x2.t_2 error, Object model) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        Objects.toString(model);
        StringDecoder.decode("", "");
        Objects.toString(error);
        if (this.loaded.incrementAndGet() == this.total) {
            HomeFragment.setBannerData(this.fragment, this.results);
        }
    }

    public final void onResourceReady(Object resource, Object model) {
        resource = ((Drawable) resource);
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        Objects.toString(model);
        this.results.add(this.event);
        if (this.loaded.incrementAndGet() == this.total) {
            HomeFragment.setBannerData(this.fragment, this.results);
        }
    }
}
