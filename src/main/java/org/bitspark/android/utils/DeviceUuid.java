package org.bitspark.android.utils;

import java.util.UUID;

/** The device's UUID, made once by AppEnvironment. */
public final class DeviceUuid {
    public static volatile UUID uuid;
}
