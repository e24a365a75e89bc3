package org.bitspark.android.utils;

/** How much {@link LoggingInterceptor} writes: the request line only, or the answer's body too. */
public enum LogLevel {
    NONE,
    BODY
}
