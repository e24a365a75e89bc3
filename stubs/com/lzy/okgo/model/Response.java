// Stand-in: okgo's answer to a request: the converted body with the HTTP answer or the failure.
package com.lzy.okgo.model;

import okhttp3.Headers;

/**
 * Unlike okgo's Response, this stub keeps no raw call or response (getRawCall, getRawResponse).
 */
public class Response<T> {
    private final T body;
    private final int code;
    private final String message;
    private final Headers headers;
    private final Throwable exception;

    public Response(T body, int code, String message, Headers headers, Throwable exception) {
        this.body = body;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }
}
