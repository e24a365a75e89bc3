package app.device;

import android.content.Context;
import android.os.Build;

import org.bitspark.android.utils.DeviceUuid;

public final class DeviceUtil {

    /** The device's UUID, or its serial when none was made. */
    public static String getDeviceId(Context context) {
        return DeviceUuid.uuid != null ? DeviceUuid.uuid.toString() : Build.SERIAL;
    }

    /** Maker, device and hardware of this box, for the user agent. */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "/" + Build.DEVICE + "/" + Build.HARDWARE;
    }
}
