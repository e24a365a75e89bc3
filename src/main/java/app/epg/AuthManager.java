/*
 * Logs the device in and hands out service URLs from the login reply. It first finds stored
 * credentials, or imports them from a properties file. It then posts account and device details to
 * the primary auth URL, or to the backup one on a retry, and parses the reply into the shared
 * static authInfo. getUrl and appendToken build service URLs from that authInfo, so most URL kinds
 * come back empty until a reply has been parsed. The instance field step picks primary (0) or
 * backup (1) and is moved on by advanceStep. Results go to Spark.handler as message codes: 15 on
 * success and 10 on the error paths here.
 */
package app.epg;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import app.device.DeviceUtil;
import app.player.AppEnvironment;
import app.player.ListUtils;
import app.player.PlayerConfig;
import app.player.PlayerStrings;
import strings.StringDecoder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import org.bitspark.android.Spark;
import org.bitspark.android.Utils;
import org.bitspark.android.beans.AuthInfo;

public final class AuthManager {
    public static final String logTag = StringDecoder.decode("", "");
    /**
     * Shared by every instance and by other classes through getUrl; it is replaced on each parsed
     * reply, and even set to null when the reply parses to nothing.
     */
    public static AuthInfo authInfo = null;
    public final Context context;
    /**
     * 0 sends the login to the AUTH URL and 1 sends it to BACKUP_AUTH; loadCredentials resets it
     * to 0 before each fresh attempt.
     */
    public int step;
    public static long timestamp = 0;

    public AuthManager(Context context) {
        this.context = context;
        this.step = 0;
    }

    /**
     * Logs the given label with the current step, then moves to the next step, so a second
     * postDeviceInfo call goes to the backup URL.
     */
    public static void advanceStep(AuthManager manager, String string) {
        Log.i(logTag, StringDecoder.decode("", "") + string + StringDecoder.decode("", "") + manager.step);
        manager.step += 1;
    }

    /**
     * True only when the first advance has happened (step 1) and the login reply held a non-empty
     * backup auth URL, so at most one retry is allowed.
     */
    public static boolean canRetry(AuthManager manager) {
        boolean ready = manager.step == 1 && !TextUtils.isEmpty(getUrl(EventFragment.BACKUP_AUTH));
        Log.i(logTag, StringDecoder.decode("", "") + manager.step + " " + ready);
        return ready;
    }

    /**
     * Chooses where credentials come from and then starts a login. Login type 2 needs a stored
     * device id and type 1 needs a stored account. Otherwise credentials are read from a private
     * properties file.
     */
    public final void loadCredentials() {
        String primaryServerUrl = PlayerConfig.primaryServerUrl;
        // Both stored-credential branches reset step and post at once, so the file is only read
        // when neither stored login type is usable.
        if (org.bitspark.android.utils.AppUtils.getInt(0, PlayerStrings.loginTypeKey) == 2 && !org.bitspark.android.utils.AppUtils.getString(PlayerStrings.deviceIdKey, "").equals("")) {
            this.step = 0;
            postDeviceInfo();
        } else if (org.bitspark.android.utils.AppUtils.getInt(0, PlayerStrings.loginTypeKey) == 1 && !org.bitspark.android.utils.AppUtils.getString(PlayerStrings.accountKey, "").equals("")) {
            this.step = 0;
            postDeviceInfo();
        } else {
            Log.i(logTag, StringDecoder.decode("", ""));
            Properties properties = new Properties();
            try {
                // If the file does not exist, nothing is stored and control falls through to
                // postDeviceInfo. With no valid login type stored, that call sends message 10.
                if (this.context.getFileStreamPath(StringDecoder.decode("", "")).exists()) {
                    FileInputStream fileInputStream = this.context.openFileInput(StringDecoder.decode("", ""));
                    properties.load(fileInputStream);
                    fileInputStream.close();
                    String enc = properties.getProperty(StringDecoder.decode("", "")) != null ? properties.getProperty(StringDecoder.decode("", "")) : "";
                    // Only values of 16 or more characters go through Utils.enc; shorter values
                    // are used as read.
                    if (enc.length() >= 16) {
                        enc = Utils.enc(0, enc);
                    }
                    String string = properties.getProperty(StringDecoder.decode("", "")) != null ? properties.getProperty(StringDecoder.decode("", "")) : "";
                    if (string.length() >= 16) {
                        string = Utils.enc(0, string);
                    }
                    // Both values are required; if either is missing, message 10 is sent and
                    // nothing is saved or posted.
                    if (enc.equals("") || string.equals("")) {
                        Spark.handler.sendEmptyMessage(10);
                        return;
                    }
                    Log.i(logTag, StringDecoder.decode("", "") + enc);
                    // The imported pair is saved as a type 1 login, so the next call takes the
                    // stored-account branch instead of reading the file again.
                    org.bitspark.android.utils.AppUtils.putInt(1, PlayerStrings.loginTypeKey);
                    org.bitspark.android.utils.AppUtils.putString(PlayerStrings.accountKey, enc);
                    org.bitspark.android.utils.AppUtils.putString(PlayerStrings.passwordKey, string);
                }
            } catch (FileNotFoundException e2) {
                // The existence check is done first, so this path is reached only if the file
                // disappears or cannot be opened after that check.
                e2.printStackTrace();
                Log.i(logTag, StringDecoder.decode("", ""));
                Spark.handler.sendEmptyMessage(10);
                return;
            } catch (IOException e3) {
                e3.printStackTrace();
                Spark.handler.sendEmptyMessage(10);
                return;
            }
            this.step = 0;
            postDeviceInfo();
        }
    }

    /**
     * Parses a login reply body; i is only added to the error messages shown to the user. Code 0
     * sends message 15. Codes -11 and -10 show the localized account and password errors. Any
     * other code shows the server's result text together with the code.
     */
    public static void handleAuthResponse(AuthManager manager, String string, int i) {
        int logMac;
        String maxAttempts;
        try {
            maxAttempts = PlayerStrings.authCodeKey;
            // The stored auth code is cleared before parsing, so a parse failure leaves no old
            // code behind.
            org.bitspark.android.utils.AppUtils.remove(maxAttempts);
            AuthInfo info = JSON.parseObject(string, AuthInfo.class);
            // Assigned before the null check, so an empty reply also clears the authInfo that
            // getUrl reads.
            authInfo = info;
            if (authInfo == null) {
                Spark.showMessage(0, "" + StringDecoder.decode("", "") + i);
                org.bitspark.android.utils.AppUtils.remove(maxAttempts);
                Spark.handler.sendEmptyMessage(10);
                return;
            }
            logMac = info.code;
            // The code is stored, but every non-zero path removes it again, so only a successful
            // code 0 stays in storage.
            org.bitspark.android.utils.AppUtils.putInt(logMac, maxAttempts);
            if (authInfo.code == 0) {
                Spark.handler.sendEmptyMessage(15);
                return;
            } else {
                String string2 = "";
                if (authInfo.code == -11) {
                    string2 = manager.context.getString(R.string.no_such_accout_err);
                } else if (authInfo.code == -10) {
                    string2 = manager.context.getString(R.string.password_err);
                } else {
                    string2 = authInfo.result + StringDecoder.decode("", "") + authInfo.code + StringDecoder.decode("", "") + i;
                }
                Spark.showMessage(1, string2);
                org.bitspark.android.utils.AppUtils.remove(maxAttempts);
                Spark.handler.sendEmptyMessage(10);
                return;
            }
        } catch (Exception e) {
            // Any exception while parsing or reading the reply ends in the same path as a bad
            // code: a message is shown and message 10 is sent.
            Log.i(logTag, StringDecoder.decode("", ""));
            Spark.showMessage(1, "" + StringDecoder.decode("", "") + i);
            Spark.handler.sendEmptyMessage(10);
        }
    }

    /**
     * Without a parsed service block, only the AUTH, DEVICE and BACKUP_AUTH kinds get past the
     * first check. Every other kind returns an empty string, which callers such as UpdateChecker
     * treat as "not available".
     */
    public static String getUrl(EventFragment kind) {
        String out = "";

        if ((authInfo == null || authInfo.service == null) && ((kind != EventFragment.AUTH) && (kind != EventFragment.DEVICE) && (kind != EventFragment.BACKUP_AUTH))) {
            return "";
        } else {
            // Kinds with ordinals 0 and 1 come from PlayerConfig. The rest are read from
            // authInfo.service, and some of them have the token appended. Unknown ordinals fall to
            // the default and leave the URL empty.
            switch (kind.ordinal()) {
            case 0:
                out = PlayerConfig.primaryServerUrl;
                break;
            case 1:
                out = PlayerConfig.secondaryServerUrl;
                break;
            case 2:
                out = authInfo.service.auth_url;
                break;
            case 3:
                out = authInfo.service.brand_url;
                break;
            case 4:
                out = appendToken(authInfo.service.ch_url);
                break;
            case 5:
                out = appendToken(authInfo.service.vod_url);
                break;
            case 6:
                out = appendToken(authInfo.service.epg_url);
                break;
            case 7:
                out = appendToken(authInfo.service.update_url);
                break;
            case 8:
                out = appendToken(authInfo.service.message_url);
                break;
            case 9:
                out = appendToken(authInfo.service.vod_tag_url);
                break;
            case 10:
                out = authInfo.service.vod_search_url;
                break;
            case 11:
                out = authInfo.service.vod_tag_url;
                break;
            case 12:
                out = appendToken(authInfo.service.event_url);
                break;
            case 13:
                out = appendToken(authInfo.service.wsguard_url);
                break;
            default:
                break;
            }
            // If a nonzero int is stored under this key, the first match of the pattern is
            // replaced with text built around that number. For example, a stored 0 leaves the URL
            // unchanged. replaceFirst treats its first argument as a regular expression.
            int ran = org.bitspark.android.utils.AppUtils.getInt(0, StringDecoder.decode("", ""));
            if (ran != 0) {
                out = out.replaceFirst(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ran + StringDecoder.decode("", ""));
            }
            return out;
        }
    }

    /**
     * With no token available, the input is returned as is, including null. With a token, a null
     * or empty input gives an empty string; otherwise a separator and the token are appended.
     */
    public static String appendToken(String string) {
        if (authInfo != null && authInfo.service != null && authInfo.service.token != null) {
            if (string != null && !string.isEmpty()) {
                int i = string.indexOf(StringDecoder.decode("", ""));
                // Picks the branch on whether the marker string occurs after position 0 of the
                // URL.
                if (i > 0) {
                    string = ListUtils.newBuilder(string).append(StringDecoder.decode("", "")).append(authInfo.service.token).toString();
                } else {
                    string = ListUtils.newBuilder(string).append(StringDecoder.decode("", "")).append(authInfo.service.token).toString();
                }
                return string;
            } else {
                return "";
            }
        } else {
            return string;
        }
    }

    /**
     * Reuses the stored device id, otherwise falls back to the MAC address, and finally to a UUID,
     * then posts that id to the DEVICE URL without caching.
     */
    public final void generateDeviceId() {
        String configId = org.bitspark.android.utils.AppUtils.getString(PlayerStrings.deviceIdKey, "");
        if (configId.equals("")) {
            // The MAC value is stored even when it is empty; the UUID step below then overwrites
            // it.
            configId = AppEnvironment.macAddress;
            org.bitspark.android.utils.AppUtils.putString(PlayerStrings.deviceIdKey, configId);
        }
        if (configId.equals("")) {
            String uuid = UUID.randomUUID().toString();
            System.out.println(uuid);
            // A random UUID string has 36 characters. After the decoded substring is removed, the
            // first 12 characters are kept and upper-cased.
            configId = uuid.replace(StringDecoder.decode("", ""), "").substring(0, 12).toUpperCase();
            org.bitspark.android.utils.AppUtils.putString(PlayerStrings.deviceIdKey, configId);
        }
        Log.i(logTag, ListUtils.join("", "", new StringBuilder(), configId));
        OkGo.post(getUrl(EventFragment.DEVICE)).params(StringDecoder.decode("", ""), configId, new boolean[0]).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new ServerResponseCallback(1));
    }

    /**
     * Sends the login request for stored login types 1 and 2; any other type sends message 10
     * without a request.
     */
    public final void postDeviceInfo() {
        HttpParams aParams = new HttpParams();
        aParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""), new boolean[0]);
        int typeId = org.bitspark.android.utils.AppUtils.getInt(0, PlayerStrings.loginTypeKey);

        if (typeId == 2 || typeId == 1) {
            String pCode = org.bitspark.android.utils.AppUtils.getString(PlayerStrings.accountKey, "");
            if (!pCode.isEmpty()) {
                // Tags crash reports with the account so that reports can be matched to a login.
                CrashReport.setUserId(this.context, pCode);
            }
            aParams.put(StringDecoder.decode("", ""), pCode, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), org.bitspark.android.utils.AppUtils.getString(PlayerStrings.passwordKey, ""), new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), DeviceUtil.getDeviceId(this.context), new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), AppEnvironment.packageName, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), AppEnvironment.appName, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), AppEnvironment.versionCode, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), android.os.Build.BRAND, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), android.os.Build.PRODUCT, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), android.os.Build.BOARD, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), android.os.Build.CPU_ABI, new boolean[0]);
            int typeNew = org.bitspark.android.utils.AppUtils.getInt(0, StringDecoder.decode("", ""));
            aParams.put(StringDecoder.decode("", ""), typeNew, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), android.os.Build.DISPLAY, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), android.os.Build.MODEL, new boolean[0]);
            aParams.put(StringDecoder.decode("", ""), android.os.Build.VERSION.RELEASE, new boolean[0]);
            String url = getUrl(EventFragment.AUTH);
            // On a retry after advanceStep, the same parameters go to the backup URL instead.
            if (this.step == 1) {
                url = getUrl(EventFragment.BACKUP_AUTH);
            }
            Log.i(logTag, StringDecoder.decode("", "") + this.step + StringDecoder.decode("", "") + url + StringDecoder.decode("", "") + org.bitspark.android.utils.AppUtils.getString(PlayerStrings.accountKey, ""));
            // Cancels any earlier request tagged with this manager, so only one login attempt is
            // in flight.
            OkGo.getInstance().cancelTag(this);
            // If the network request fails, a cached reply up to 259200000 ms old (72 hours) is
            // used. The cache key joins the URL and the account, so different accounts never share
            // a cached reply.
            OkGo.post(url).removeHeader(StringDecoder.decode("", "")).headers(StringDecoder.decode("", ""), AppEnvironment.userAgent).params(aParams).tag(this).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(259200000L).cacheKey(StringDecoder.decode("", "") + url + StringDecoder.decode("", "") + org.bitspark.android.utils.AppUtils.getString(PlayerStrings.accountKey, "")).execute(new TaskCallback(1, this));
        } else {
            Spark.handler.sendEmptyMessage(10);
        }
    }
}
