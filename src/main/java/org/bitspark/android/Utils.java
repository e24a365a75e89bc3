package org.bitspark.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Utils {

    /** Mode 0 reads back a value kept encoded (Base64); any other mode encodes one. */
    public static String enc(int mode, String value) {
        if (mode == 0) {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
