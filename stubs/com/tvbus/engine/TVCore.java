// Stand-in: the tvbus peer-to-peer streaming engine; it joins no peers and hands an http(s) address back as the playable one.
package com.tvbus.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.function.Consumer;

// Events arrive on the main looper: onInited {"tvcore":0}; onStart {"url":url};
// onPrepared {"http":url} for an http(s) url, else onStop {"errno":-1}; onStop and onQuit {"errno":0}.
public final class TVCore {
    private static final TVCore instance = new TVCore();
    private TVListener listener;

    public static TVCore getInstance() {
        return instance;
    }

    public String getVersion(int code) {
        return "0";
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        post(l -> l.onInited(json("tvcore", 0)));
    }

    public void start(String url) {
        post(l -> {
            l.onStart(json("url", url));
            if (url.startsWith("http://") || url.startsWith("https://")) {
                l.onPrepared(json("http", url));
            } else {
                l.onStop(json("errno", -1));
            }
        });
    }

    public void stop() {
        post(l -> l.onStop(json("errno", 0)));
    }

    public void quit() {
        post(l -> l.onQuit(json("errno", 0)));
    }

    private void post(Consumer<TVListener> event) {
        TVListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> event.accept(l));
    }

    private static String json(String key, Object value) {
        return JSON.toJSONString(Collections.singletonMap(key, value));
    }
}
