/*
 * OkHttp interceptor that logs each request's method and URL under its tag; at level BODY it also
 * logs the response code and body. The response is returned unchanged.
 */
package org.bitspark.android.utils;

import com.tencent.mars.xlog.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and, at level BODY, its answer. */
public final class LoggingInterceptor implements Interceptor {
    public final String tag;
    public LogLevel level = LogLevel.NONE;

    public LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (level == LogLevel.BODY) {
            // peekBody copies at most 65536 bytes without consuming the body, so the caller can
            // still read all of it.
            Log.i(tag, response.code() + " " + response.peekBody(65536).string());
        }
        return response;
    }
}
