/*
 * Handles HTTP string responses for the home screen in one of two modes chosen at construction. In
 * mode 0 the body is parsed as a JSON array of events, and each event's image is preloaded through
 * Glide with an EventImageCallback; the banner is filled once every preload reports back. In any
 * other mode the body goes to an EventListTask that runs on the RxJava io scheduler. Its result is
 * delivered on the Android main thread to a second EventListTask that wraps this callback. The
 * subscription is stored on the fragment so that a newer response cancels an older one.
 */
package app.home;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.beans.EventBean;

import strings.StringDecoder;

public final class EventListCallback extends StringCallback {
    public final int mode;
    public final HomeFragment fragment;

    public EventListCallback(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        // Mode 1 logs a cached response instead of passing it to the base callback; other modes
        // keep the default handling.
        switch (mode) {
            case 1:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            default:
                super.onCacheSuccess(response);
                break;
        }
    }

    @Override
    public final void onError(Response<String> response) {
        // Modes other than 0 and 1 do nothing on error.
        switch (mode) {
            case 0:
                logFailure(response);
                break;
            case 1:
                logResponse(response);
                break;
        }
    }

    @Override
    public final void onSuccess(Response<String> response) {
        switch (mode) {
            case 0:
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + response.body());
                List<EventBean> evtlist;
                try {
                    // A malformed body is logged and treated like an empty list, so no image
                    // preload or banner update starts.
                    evtlist = JSON.parseArray(response.body(), EventBean.class);
                } catch (Exception ex) {
                    Log.i(StringDecoder.decode("", ""), ex.toString());
                    evtlist = null;
                }
                if (evtlist != null && !evtlist.isEmpty()) {
                    Log.i(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + evtlist);
                    if (!evtlist.isEmpty()) {
                        // Every image load reports back; the banner is set once all have finished
                        AtomicInteger loaded = new AtomicInteger(0);
                        int size = evtlist.size();
                        // The list is presized to the parsed count, but it only fills as image
                        // callbacks succeed.
                        ArrayList<EventBean> results = new ArrayList<>(size);
                        StringDecoder.decode("", "");
                        for (EventBean bean : evtlist) {
                            FragmentActivity activity = fragment.getActivity();
                            RequestBuilder<Drawable> request = Glide.with(activity)
                                    .load(bean.image).diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .listener(new EventImageCallback(fragment, loaded, size, results, bean));
                            // preload fetches the image into Glide's cache without a target view.
                            // DiskCacheStrategy.DATA keeps the original downloaded data on disk.
                            request.preload();
                        }
                    }
                }
                break;
            default: {
                String body = response.body();
                EventListTask parser = new EventListTask(15, body);
                Single<Object> source = Single.fromCallable(parser);
                Disposable previous = fragment.disposable;
                // A parse still in flight from an earlier response is disposed first, so its
                // result cannot reach the fragment after this newer one.
                if (previous != null && !previous.isDisposed()) {
                    fragment.disposable.dispose();
                }
                Scheduler io = Schedulers.io();
                Objects.requireNonNull(io, "scheduler is null");
                Single<Object> subscribed = source.subscribeOn(io);
                Scheduler mainThread = AndroidSchedulers.mainThread();
                if (mainThread == null) {
                    throw new NullPointerException("scheduler == null");
                }
                Single<Object> observed = subscribed.observeOn(mainThread);
                // The returned Disposable replaces the fragment's stored one, and the next
                // response checks it at the step above.
                Disposable observer = observed.subscribe(new EventListTask(16, this));
                fragment.disposable = observer;
                break;
            }
        }
    }

    private void logResponse(Response<String> response) {
    }

    private void logFailure(Response<String> response) {
    }
}
