package org.bitspark.android.utils;

/** The answer of a request whose result is only success or failure. */
public interface ResultCallback {
    void onSuccess(String message);

    void onFailure(String message);
}
