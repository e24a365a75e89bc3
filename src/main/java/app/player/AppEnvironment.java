/*
 * Gathers device, build and display facts at startup and publishes them through static fields that
 * the rest of the player reads. The constructor does all the work in a fixed order: locale,
 * package name, a persistent device UUID, version name and code, a user agent built from those,
 * screen metrics, OS version, a thread count derived from a command's output, a MAC address and
 * finally the decoding mode. Every value lands in static state, so constructing a second instance
 * overwrites what the first one set. A failed package or MAC lookup is logged and leaves that
 * field unchanged.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.device.DeviceUtil;
import strings.StringDecoder;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.DeviceUuid;

public final class AppEnvironment {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 0.0f;
    public static String userAgent;
    public static String osVersion = "";
    public static int sdkVersion = 0;
    public static int versionCode = 1;
    /**
     * Base figure that the constructor scales by the processor count when the command output gives
     * no positive number; with 4 processors it becomes 6000000.
     */
    public static int threadCount = 1500000;
    public static String versionName = "";
    public static String appName;
    public static String packageName = StringDecoder.decode("", "");
    public static String macAddress = "";
    /**
     * Stays DEFAULT unless the stored mode preference read at the end of the constructor is 0.
     */
    public static DecodeMode decodeMode = DecodeMode.DEFAULT;
    public static String language = "";
    public static String country = "";
    /** Keys of the now and next programmes in a message's data. */
    public static final String currentEpgKey = "current_epg";
    public static final String nextEpgKey = "next_epg";
    public final static String tagPrefix = StringDecoder.decode("", "");
    public static final String tagSuffix = StringDecoder.decode("", "");
    /**
     * Context used for preferences, system services, package info and resources.
     */
    public final Spark spark;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public AppEnvironment(Spark spark) {
        this.spark = spark;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // From API 24 the first entry of the user's locale list is taken, which can differ from
        // the process default; older releases only offer Locale.getDefault().
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + language + StringDecoder.decode("", "") + country);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + Build.MODEL + StringDecoder.decode("", "") + Build.BOARD);
        // Replaces the static default so the package-info lookups below query the running package.
        packageName = spark.getPackageName().toString();
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + packageName);
        // The device UUID is created once and then kept in the shared preferences
        if (DeviceUuid.uuid == null) {
            // Double-checked locking: the outer test skips the lock once a UUID exists, and the
            // inner test stops two threads that both passed it from generating and saving
            // different UUIDs.
            synchronized (DeviceUuid.class) {
                if (DeviceUuid.uuid == null) {
                    SharedPreferences sharedPreferences = spark.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                    String savedUuid = sharedPreferences.getString(StringDecoder.decode("", ""), null);
                    // A stored value always wins, so the id stays stable even if the Android ID or
                    // device id later changes.
                    if (savedUuid != null) {
                        DeviceUuid.uuid = UUID.fromString(savedUuid);
                    } else {
                        String androidId = Settings.Secure.getString(spark.getContentResolver(), StringDecoder.decode("", ""));
                        try {
                            // An Android ID that is null or equals the decoded comparison string
                            // is not used; otherwise it is hashed with UUID.nameUUIDFromBytes, so
                            // the same ID always yields the same UUID.
                            if (androidId != null && !StringDecoder.decode("", "").equals(androidId)) {
                                DeviceUuid.uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StringDecoder.decode("", "")));
                            } else {
                                // Falls back to the telephony device id, hashed the same way; only
                                // when that is null too is a random UUID used, which is why the
                                // result has to be saved.
                                String deviceId = ((TelephonyManager) spark.getSystemService(StringDecoder.decode("", ""))).getDeviceId();
                                DeviceUuid.uuid = deviceId != null
                                        ? UUID.nameUUIDFromBytes(deviceId.getBytes(StringDecoder.decode("", ""))) : UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // The charset name is fixed in code, so this is rethrown unchecked
                            // rather than handled.
                            throw new RuntimeException(e);
                        }
                        // commit writes synchronously, so the value is stored before the lock is
                        // released.
                        sharedPreferences.edit()
                                .putString(StringDecoder.decode("", ""), DeviceUuid.uuid.toString()).commit();
                    }
                }
            }
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + DeviceUuid.uuid.toString());
        PackageManager packageManager = spark.getPackageManager();
        try {
            // On NameNotFoundException versionName keeps its prior value, the empty string on a
            // first run.
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + versionName);
        try {
            // versionCode likewise stays at its prior value, 1 initially, if the lookup fails.
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + versionCode);
        appName = spark.getString(R.string.app_name);
        String deviceInfo = DeviceUtil.getDeviceInfo(spark);
        // Must run after appName and versionName are set; five arguments are passed to the format
        // in this order.
        userAgent = String.format(StringDecoder.decode("", ""), appName, versionName, Build.VERSION.RELEASE, Build.MODEL, deviceInfo);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + userAgent);
        // Read from the static Spark.displayMetrics, which must already hold the display's values
        // when this runs.
        screenWidth = Spark.displayMetrics.widthPixels;
        screenHeight = Spark.displayMetrics.heightPixels;
        screenDensity = Spark.displayMetrics.density;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + screenWidth);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + screenHeight);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + screenDensity);
        if (Locale.getDefault().getLanguage().indexOf(StringDecoder.decode("", "")) != -1) {
            StringDecoder.decode("", "");
        }
        osVersion = Build.VERSION.RELEASE;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + osVersion);
        sdkVersion = Build.VERSION.SDK_INT;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sdkVersion);
        String output;
        Process process = null;
        try {
            // Runs a two-part command whose standard output is expected to be a single integer.
            String[] command = {StringDecoder.decode("", ""), StringDecoder.decode("", "")};
            process = new ProcessBuilder(command).start();
            InputStream inputStream = process.getInputStream();
            // Output is gathered in 24-byte chunks and joined as text before trimming and parsing
            // below.
            byte[] buffer = new byte[24];
            output = "";
            while (inputStream.read(buffer) != -1) {
                output = output + new String(buffer);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a start or read failure the output falls back to a decoded constant, which then
            // goes through the same parse.
            output = StringDecoder.decode("", "");
        } finally {
            // The process is destroyed on every path so it does not linger after reading.
            if (process != null) process.destroy();
        }
        // i stays 0 when the text is not an integer, which selects the fallback branch.
        int i = 0;
        try {
            i = Integer.parseInt(output.trim());
        } catch (NumberFormatException ignored) {
        }
        // With 4 processors, output 8 gives 32; unparsable or non-positive output gives 1500000 ×
        // 4 = 6000000 while the field still holds its initial value.
        if (i > 0) {
            threadCount = i * Runtime.getRuntime().availableProcessors();
        } else {
            threadCount *= Runtime.getRuntime().availableProcessors();
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + threadCount);
        WifiManager wifiManager = (WifiManager) spark.getSystemService(StringDecoder.decode("", ""));
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String mac = "";
        // Without a MAC from the Wi-Fi connection info, the address is read from a file instead.
        if (connectionInfo == null || connectionInfo.getMacAddress() == null) {
            try {
                StringBuffer stringBuffer = new StringBuffer(1000);
                BufferedReader bufferedReader = new BufferedReader(new FileReader(StringDecoder.decode("", "")));
                char[] chars = new char[1024];
                while (true) {
                    int read = bufferedReader.read(chars);
                    if (read == -1) {
                        break;
                    }
                    stringBuffer.append(String.valueOf(chars, 0, read));
                }
                bufferedReader.close();
                String content = stringBuffer.toString();
                // Only content exactly 17 characters long, the separated form of six bytes, is
                // kept; any other length leaves mac empty.
                if (content.length() == 17) {
                    mac = content.toUpperCase();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac);
        } else {
            mac = connectionInfo.getMacAddress();
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac);
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac);
        // Strips the five separators, e.g. 01:23:45:67:89:ab becomes 0123456789AB; a mac of any
        // other length leaves macAddress unchanged.
        if (!mac.equals("") && mac.length() == 17) {
            macAddress = mac.substring(0, 2) + mac.substring(3, 5) + mac.substring(6, 8) + mac.substring(9, 11) + mac.substring(12, 14) + mac.substring(15, 17);
            macAddress = macAddress.toUpperCase();
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + macAddress);
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + Build.MANUFACTURER);
        String lowerCase = Build.MANUFACTURER.toLowerCase();
        // A savedMode of -1 is treated as no stored mode; for a matching manufacturer that case
        // stores 1, so the read below picks DEFAULT.
        int savedMode = AppUtils.getInt(-1, StringDecoder.decode("", ""));
        if ((lowerCase.equals(StringDecoder.decode("", "")) || lowerCase.equals(StringDecoder.decode("", ""))) && savedMode == -1) {
            AppUtils.putInt(1, StringDecoder.decode("", ""));
        }
        // Read again after the possible write; 1 selects DEFAULT, 0 selects ALTERNATE, and any
        // other value leaves decodeMode as it was.
        int modePref = AppUtils.getInt(-1, StringDecoder.decode("", ""));
        if (modePref == 1) {
            decodeMode = DecodeMode.DEFAULT;
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (modePref == 0) {
            decodeMode = DecodeMode.ALTERNATE;
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
