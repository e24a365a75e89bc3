/*
 * Asks the update service about newer app versions. The URL comes from AuthManager.getUrl, so no
 * request is made until a login reply has supplied one. The reply goes to
 * ServerResponseCallback(0), and failures while building the request send message 61.
 */
package app.epg;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.UpdateInfo;

import app.player.AppEnvironment;
import app.player.PlayerConfig;
import strings.StringDecoder;

public final class UpdateChecker {
    public static final String logTag = StringDecoder.decode("", "");
    public static UpdateInfo updateInfo = null;

    /**
     * The caller's string is sent as one parameter, along with package, build tag, version, SDK
     * and OS details. The request is never cached.
     */
    public void sendUpdateRequest(String string) {
        String url = AuthManager.getUrl(EventFragment.UPDATE);
        // getUrl returns an empty string for UPDATE while authInfo or its service block is null,
        // so calls before login do nothing.
        if (url.isEmpty()) {
            return;
        }
        try {
            OkGo.post(url).removeHeader(StringDecoder.decode("", "")).headers(StringDecoder.decode("", ""), AppEnvironment.userAgent).tag(this).cacheMode(CacheMode.NO_CACHE).params(StringDecoder.decode("", ""), AppEnvironment.packageName, new boolean[0]).params(StringDecoder.decode("", ""), PlayerConfig.buildTag, new boolean[0]).params(StringDecoder.decode("", ""), string, new boolean[0]).params(StringDecoder.decode("", ""), AppEnvironment.versionCode, new boolean[0]).params(StringDecoder.decode("", ""), AppEnvironment.versionName, new boolean[0]).params(StringDecoder.decode("", ""), AppEnvironment.sdkVersion, new boolean[0]).params(StringDecoder.decode("", ""), AppEnvironment.osVersion, new boolean[0]).execute(new ServerResponseCallback(0));
        } catch (Exception e) {
            // Only exceptions thrown while building or queuing the request land here; network
            // failures are handled by the callback.
            Log.i(logTag, StringDecoder.decode("", ""));
            Spark.handler.sendEmptyMessage(61);
        }
    }
}
