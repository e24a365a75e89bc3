/*
 * Glide listener for preloading one event's banner image. Each event gets its own instance, but
 * all instances share a counter, a target total and a result list. Whether an image loads or
 * fails, the shared counter advances. The instance whose increment reaches the total hands the
 * collected list to the home fragment as banner data.
 */
package app.home;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.beans.EventBean;

import strings.StringDecoder;

public final class EventImageCallback implements RequestListener<Drawable> {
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

    @Override
    public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        Objects.toString(model);
        StringDecoder.decode("", "");
        Objects.toString(error);
        if (this.loaded.incrementAndGet() == this.total) {
            HomeFragment.setBannerData(this.fragment, this.results);
        }
        // Returning false lets Glide carry on with its normal handling of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        Objects.toString(model);
        // Only events whose image loaded are kept. With 3 events and one failed image, the counter
        // still reaches 3, but the banner receives 2 events.
        this.results.add(this.event);
        if (this.loaded.incrementAndGet() == this.total) {
            HomeFragment.setBannerData(this.fragment, this.results);
        }
        // Returning false leaves the loaded resource to Glide's normal handling.
        return false;
    }
}
