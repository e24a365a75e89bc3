package app.home;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.beans.EventBean;
import org.bitspark.android.utils.AppUtils;

import util.StringDecoder;

public final class EventListCallback extends StringCallback {
    public final int mode;
    public final HomeFragment fragment;

    public EventListCallback(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        switch (mode) {
            case 1:
                boolean debug = AppUtils.debug;
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            default:
                super.onCacheSuccess(response);
                break;
        }
    }

    @Override
    public final void onError(Response<String> response) {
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
                boolean debug = AppUtils.debug;
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + response.body());
                List<EventBean> evtlist;
                try {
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
                        ArrayList<EventBean> results = new ArrayList<>(size);
                        StringDecoder.decode("", "");
                        for (EventBean bean : evtlist) {
                            FragmentActivity activity = fragment.h();
                            com.bumptech.glide.l_2 request = ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.b(activity)
                                    .c(activity).o(bean.image).d(x2.k_2.c))
                                    .w(new EventImageCallback(fragment, loaded, size, results, bean));
                            request.B(new o3.f(request.u), request);
                        }
                    }
                }
                break;
            default: {
                String body = response.body();
                androidx.media3.common.x_2 parser = new androidx.media3.common.x_2(15, body);
                p8.c_2 source = new p8.c_2(parser);
                o8.a_2 previous = fragment.disposable;
                if (previous != null && !previous.g()) {
                    m8.a_2.b(fragment.disposable);
                }
                q8.h_2 io = u8.e_2.a;
                Objects.requireNonNull(io, "scheduler is null");
                n5.d subscribed = new p8.g_2(source, io);
                i8.f mainThread = h8.b_2.a;
                if (mainThread == null) {
                    throw new NullPointerException("scheduler == null");
                }
                n5.d observed = subscribed.n(mainThread);
                o8.a_2 observer = new o8.a_2(new androidx.media3.common.x_2(16, this));
                observed.B(observer);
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
