/*
 * Runs two steps of loading events, picked by mode. As a Callable with mode 15 it parses the JSON
 * string held in target into EventBean objects. As a BiConsumer with mode 16 it receives that
 * result or an error. call throws on any other mode, and accept ignores other modes.
 */
package app.home;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

import io.reactivex.rxjava3.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bitspark.android.beans.EventBean;

/** A channel's event list on the home page: read off the main thread (15), then shown on the banner (16). */
public final class EventListTask implements Callable<Object>, BiConsumer<Object, Throwable> {
    public final int mode;
    public final Object target;

    public EventListTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object call() {
        switch (mode) {
            case 15:
                return JSON.parseArray((String) target, EventBean.class);
            default:
                throw new IllegalStateException("mode " + mode);
        }
    }

    @Override
    public void accept(Object result, Throwable error) {
        switch (mode) {
            case 16: {
                // An error is only logged, and the banner stays as it was.
                if (error != null) {
                    Log.i(HomeFragment.TAG, error.toString());
                    return;
                }
                List<EventBean> events = (List<EventBean>) result;
                // An empty list also leaves the banner alone; a non-empty one is copied into a new
                // list for the fragment held by the callback.
                if (!events.isEmpty()) {
                    HomeFragment.setBannerData(((EventListCallback) target).fragment, new ArrayList<>(events));
                }
                break;
            }
            default:
                break;
        }
    }
}
