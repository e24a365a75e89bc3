// Stand-in: okgo's entry point, running its requests on OkHttp and handing the outcome to the main looper.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkGo {
    private static final OkGo instance = new OkGo();

    public final OkHttpClient client = new OkHttpClient();
    // Calls whose outcome has not been delivered yet, with their tags.
    private final Map<Call, Object> calls = Collections.synchronizedMap(new HashMap<>());

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public void cancelTag(Object tag) {
        synchronized (calls) {
            for (Map.Entry<Call, Object> entry : calls.entrySet()) {
                if (tag.equals(entry.getValue())) {
                    entry.getKey().cancel();
                }
            }
        }
    }

    public void track(Call call, Object tag) {
        calls.put(call, tag);
    }

    // Runs the outcome on the main looper unless the call was cancelled meanwhile (call is null when none was made).
    public void deliver(Call call, Runnable outcome) {
        new Handler(Looper.getMainLooper()).post(() -> {
            calls.remove(call);
            if (call == null || !call.isCanceled()) {
                outcome.run();
            }
        });
    }
}
