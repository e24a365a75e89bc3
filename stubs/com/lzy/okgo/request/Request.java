// Stand-in: okgo's request base: headers, parameters, tag and cache settings, run on OkHttp by execute.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okio.ByteString;

public abstract class Request<T, R extends Request<T, R>> {
    private static final File CACHE_DIR = new File(System.getProperty("java.io.tmpdir"), "okgo-cache");

    protected final String url;
    private final HttpParams params = new HttpParams();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private String cacheKey;

    protected Request(String url) {
        this.url = url;
        // The default cache key here is the bare url, whereas okgo builds it from the url together
        // with the query parameters, so in this stub requests that differ only in their parameters
        // share one cache entry.
        this.cacheKey = url;
    }

    protected abstract okhttp3.Request.Builder newBuilder(Map<String, List<String>> params);

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    // HTTP has no header without a name: such a header is left out.
    public R headers(String name, String value) {
        if (!name.isEmpty()) {
            headers.put(name, value);
        }
        return self();
    }

    public R removeHeader(String name) {
        headers.remove(name);
        return self();
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(HttpParams more) {
        params.urlParamsMap.putAll(more.urlParamsMap);
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    // Milliseconds a cached body stays usable; -1: always.
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    @SuppressWarnings("unchecked")
    public void execute(AbsCallback<?> callback) {
        AbsCallback<Object> cb = (AbsCallback<Object>) callback;
        OkGo okGo = OkGo.getInstance();
        Call call;
        try {
            okhttp3.Request.Builder builder = newBuilder(params.urlParamsMap);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = okGo.client.newCall(builder.build());
        } catch (RuntimeException e) {
            failed(null, cb, new Response<>(null, -1, null, null, e));
            return;
        }
        okGo.track(call, tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                failed(c, cb, new Response<>(null, -1, null, null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<Object> response;
                try (raw) {
                    Object body = cb.convertResponse(raw);
                    IOException error = raw.isSuccessful() ? null : new IOException("HTTP " + raw.code() + " " + raw.message());
                    response = new Response<>(body, raw.code(), raw.message(), raw.headers(), error);
                } catch (IOException e) {
                    response = new Response<>(null, raw.code(), raw.message(), raw.headers(), e);
                }
                if (!response.isSuccessful()) {
                    failed(c, cb, response);
                    return;
                }
                if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    writeCache((String) response.body());
                }
                Response<Object> success = response;
                okGo.deliver(c, () -> {
                    cb.onSuccess(success);
                    cb.onFinish();
                });
            }
        });
    }

    private void failed(Call call, AbsCallback<Object> cb, Response<Object> error) {
        String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache() : null;
        OkGo.getInstance().deliver(call, () -> {
            if (cached != null) {
                cb.onCacheSuccess(new Response<>(cached, -1, null, null, null));
            } else {
                cb.onError(error);
            }
            cb.onFinish();
        });
    }

    // A cache file holds the time it was written on its first line, then the body.
    private File cacheFile() {
        return new File(CACHE_DIR, ByteString.encodeUtf8(cacheKey).md5().hex());
    }

    /**
     * Unlike okgo, which stores cached bodies of any Serializable type in its database, this stub
     * writes a file under the temporary directory and can cache only text bodies.
     */
    private void writeCache(String body) {
        try {
            CACHE_DIR.mkdirs();
            Files.write(cacheFile().toPath(), (System.currentTimeMillis() + "\n" + body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            android.util.Log.w("OkGo", "cache not written", e);
        }
    }

    private String readCache() {
        try {
            String text = new String(Files.readAllBytes(cacheFile().toPath()), StandardCharsets.UTF_8);
            int end = text.indexOf('\n');
            long written = Long.parseLong(text.substring(0, end));
            if (cacheTime != -1 && written + cacheTime < System.currentTimeMillis()) {
                return null;
            }
            return text.substring(end + 1);
        } catch (IOException e) {
            return null;
        }
    }
}
