/*
 * Serves as one okgo string callback for four request kinds, chosen by kind, with target holding
 * that kind's collaborator. Kind 0 handles a channel list: a fresh body is parsed on a
 * ChannelParseThread and cached behind a time header, and on error the cached copy is used while
 * it is not stale. Kind 1 drives a device login through an AuthManager, taking a clock offset from
 * a reply header and retrying or failing through advanceStep and canRetry. Kind 2 loads sorted
 * channel groups into ChannelGroupManager. Any other kind reports plain success or failure to a
 * ResultCallback.
 */
package app.epg;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import app.player.ListUtils;
import app.player.PlayerConfig;
import cache.CacheManager;
import cache.CacheWriteTask;
import codec.CodecUtils;
import comparators.OrderComparator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.ResultCallback;
import strings.StringDecoder;

public final class TaskCallback extends StringCallback {

    /**
     * The caller must match target to kind: an AuthManager for 1, a ResultCallback for any kind
     * other than 0, 1 or 2. Kinds 0 and 2 never read target.
     */
    public TaskCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Response response) {
        switch (kind) {
            case 0: {
                String logTag = StringDecoder.decode("", "");
                String logMessage = StringDecoder.decode("", "");
                Log.i(logTag, logMessage);
                // Parsing and the cache write below are both started as separate tasks, so nothing
                // here orders them against each other.
                new ChannelParseThread(1, (String)response.body()).start();
                // The old entry is removed first, then the new copy is written.
                Spark.cacheManager.remove(StringDecoder.decode("", ""));
                CacheManager cacheManager = Spark.cacheManager;
                String cacheKey = StringDecoder.decode("", "");
                String body = (String)response.body();
                // The header carries the max age in seconds, so a cacheMaxAgeMs of 3600000 builds
                // the header from 3600.
                int maxAgeSeconds = PlayerConfig.cacheMaxAgeMs / 1000;
                String content = CodecUtils.timeHeader(maxAgeSeconds) + body;
                new CacheWriteTask(cacheManager, cacheKey, content).start();
                break;
            }
            case 1: {
                // An unsuccessful reply takes the same path as onError's case 1: the step is
                // advanced, and the login is retried while canRetry allows. Otherwise the login
                // error is shown, login failure is reported, and message 10 is sent.
                boolean successful = response.isSuccessful();
                AuthManager authManager = (AuthManager) target;
                if (!successful) {
                    String logTag = StringDecoder.decode("", "");
                    String logMessage = StringDecoder.decode("", "") + response
                            .headers()
                            + StringDecoder.decode("", "")
                            + (String)response.body();
                    Log.i(logTag, logMessage);
                    String step = StringDecoder.decode("", "");
                    AuthManager.advanceStep(authManager, step);
                    if (AuthManager.canRetry(authManager)) {
                        authManager.postDeviceInfo();
                    } else {
                        Spark.showMessage(1, authManager.context.getString(R.string.login_error_msg)
                                + StringDecoder.decode("", ""));
                        AppUtils.onLoginFailed(SpkApplication.instance);
                        Spark.handler.sendEmptyMessage(10);
                        StringDecoder.decode("", "");
                        String configValue = PlayerConfig.configValue;
                    }
                } else {
                    String logTag = StringDecoder.decode("", "");
                    String logMessage = StringDecoder.decode("", "")
                            + (String)response.body();
                    Log.i(logTag, logMessage);
                    String timeStr = response
                            .headers()
                            .get(StringDecoder.decode("", ""));
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                            + timeStr);
                    // Without this header the clock check is skipped, but the body is still
                    // handled below.
                    if (timeStr != null) {
                        // Parsing uses a US-locale format so the result does not depend on the
                        // device's language; the default-locale format only formats local time for
                        // the log.
                        SimpleDateFormat formatUs = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US);
                        SimpleDateFormat formatDefault = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
                        try {
                            AuthManager.timestamp = formatUs.parse(timeStr).getTime();
                            String tag = StringDecoder.decode("", "");
                            String message = StringDecoder.decode("", "")
                                    + formatDefault.format(System.currentTimeMillis());
                            Log.i(tag, message);
                            // Keep the offset to the server clock when the local clock is more than ten minutes off.
                            if (Math.abs(AuthManager.timestamp - System.currentTimeMillis()) > 600000L) {
                                // The offset is server time minus local time. A server clock 15
                                // minutes ahead gives 900000 ms, which is logged as 900 seconds
                                // through formatDuration. Within ten minutes, the stored offset is
                                // left as it was.
                                AppUtils.timeOffset = (AuthManager.timestamp
                                        - System.currentTimeMillis());
                                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "")
                                        + AppUtils.formatDuration((int)(AppUtils.timeOffset / 1000L)));
                            }
                        } catch (ParseException e) {
                            String tag = StringDecoder.decode("", "");
                            String message = StringDecoder.decode("", "")
                                    + response.headers()
                                    + StringDecoder.decode("", "")
                                    + (String)response.body();
                            Log.i(tag, message);
                            String step = StringDecoder.decode("", "");
                            AuthManager.advanceStep(authManager, step);
                            if (AuthManager.canRetry(authManager)) {
                                authManager.postDeviceInfo();
                                return;
                            }
                            Spark.showMessage(1, authManager.context.getString(R.string.login_error_msg)
                                    + StringDecoder.decode("", ""));
                            AppUtils.onLoginFailed(SpkApplication.instance);
                            Spark.handler.sendEmptyMessage(10);
                            StringDecoder.decode("", "");
                            String configValue = PlayerConfig.configValue;
                            return;
                        }
                    }
                    // Reached only when the header was missing or parsed cleanly.
                    AuthManager.handleAuthResponse(authManager, (String)response.body(), response.code());
                    String step = StringDecoder.decode("", "");
                    String stepMessage = StringDecoder.decode("", "") + step
                            + StringDecoder.decode("", "") + authManager.step;
                    Log.i(AuthManager.logTag, stepMessage);
                    // The step is logged first and then cleared to 0 once a reply has been
                    // handled.
                    authManager.step = 0;
                }
                break;
            }
            case 2: {
                String logTag = StringDecoder.decode("", "");
                String logMessage = StringDecoder.decode("", "");
                Log.i(logTag, logMessage);
                String body = (String)response.body();
                try {
                    // Groups are sorted with OrderComparator(4), then each group's items with
                    // ChannelItemComparator. A parse or sort failure is only logged by the catch.
                    ChannelGroupManager.groupModels = JSON.parseArray(body, GroupBeanModel.class);
                    Collections.sort(ChannelGroupManager.groupModels, new OrderComparator(4));
                    for (GroupBeanModel model : ChannelGroupManager.groupModels) {
                        Collections.sort(model.items, new ChannelItemComparator());
                    }
                    if (ChannelGroupManager.groupModels != null) {
                        ChannelGroupManager.createGroupAndChId();
                    }
                    StringDecoder.decode("", "");
                } catch (Exception e) {
                    String tag = ChannelGroupManager.logTag;
                    String message = StringDecoder.decode("", "")
                            + e.toString();
                    Log.i(tag, message);
                } finally {
                    // Message 22 is sent on success and on failure, as in onError's case 2, so the
                    // handler hears once per request however it ends.
                    Spark.handler.sendEmptyMessage(22);
                }
                break;
            }
            default: {
                boolean successful = response.isSuccessful();
                // The reply body is not passed on; only success or failure reaches the
                // ResultCallback.
                ResultCallback resultCallback = (ResultCallback) target;
                if (successful) {
                    resultCallback.onSuccess(StringDecoder.decode("", ""));
                } else {
                    String logTag = StringDecoder.decode("", "");
                    String logMessage = StringDecoder.decode("", "") + response.code();
                    Log.i(logTag, logMessage);
                    resultCallback.onFailure(StringDecoder.decode("", ""));
                }
            }
        }
    }

    /**
     * Runs when okgo serves a reply from its cache. Kind 0 parses the cached list without
     * rewriting the cache. Kind 1 handles the auth body without the clock check or step reset.
     * Kind 2 only logs, and other kinds defer to the superclass.
     */
    @Override
    public void onCacheSuccess(Response response) {
        switch (kind) {
            case 0: {
                String logTag = StringDecoder.decode("", "");
                String logMessage = StringDecoder.decode("", "");
                Log.i(logTag, logMessage);
                new ChannelParseThread(1, (String)response.body()).start();
                break;
            }
            case 1: {
                String logTag = StringDecoder.decode("", "");
                String logMessage = StringDecoder.decode("", "")
                        + (String)response.body();
                Log.i(logTag, logMessage);
                AuthManager.handleAuthResponse((AuthManager) target, (String)response.body(), response.code());
                break;
            }
            case 2: {
                String logTag = StringDecoder.decode("", "");
                String logMessage = StringDecoder.decode("", "");
                Log.i(logTag, logMessage);
                break;
            }
            default:
                super.onCacheSuccess(response);
        }
    }

    @Override
    public final void onError(Response response) {
        switch (kind) {
            case 0: {
                CacheManager cacheManager = Spark.cacheManager;
                String cacheKey = StringDecoder.decode("", "");
                // On a failed request, falls back to the file the cache storage holds for this
                // key; if no file exists, content stays null.
                File cacheFile = cacheManager.storage.getFile(cacheKey);
                String content = null;
                if (cacheFile.exists()) {
                    BufferedReader reader = null;
                    boolean stale = false;
                    try {
                        reader = new BufferedReader(new FileReader(cacheFile));
                        String text = "";
                        String line;
                        // readLine strips line breaks and they are not added back, so the content
                        // is the cached text with its newlines removed.
                        while ((line = reader.readLine()) != null)
                            text = text + line;
                        // isStale and hasTimeHeader read the kind of header that onSuccess
                        // prepends with CodecUtils.timeHeader.
                        if (!CodecUtils.isStale(text.getBytes())) {
                            // Drop the leading header up to the first space when there is one.
                            if (CodecUtils.hasTimeHeader(text.getBytes()))
                                content = text.substring(text.indexOf(' ') + 1, text.length());
                            else
                                content = text;
                        } else {
                            stale = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null)
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                    // A stale file is deleted only after finally has closed the reader.
                    if (stale)
                        cacheManager.remove(cacheKey);
                }
                // Only the first 50 characters are logged; a 200-character body logs characters 0
                // to 49.
                String result = (content != null) ?
                        content.substring(0, Math.min(content.length(), 50)) :
                        StringDecoder.decode("", "");
                String logTag = StringDecoder.decode("", "");
                String logMessage = ListUtils.join("",
                        "", new StringBuilder(), result);
                Log.i(logTag, logMessage);
                // Usable cached text is parsed as if it had just been fetched; without it, message
                // 21 is sent instead.
                if (content != null) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    new ChannelParseThread(1, content).start();
                } else {
                    Spark.handler.sendEmptyMessage(21);
                }
                break;
            }
            case 1: {
                String logTag = StringDecoder.decode("", "");
                String logMessage = StringDecoder.decode("", "") + response.code() + StringDecoder.decode("", "")
                        + response.message() + StringDecoder.decode("", "")
                        + response.headers() + StringDecoder.decode("", "")
                        + (String)response.body();
                Log.i(logTag, logMessage);
                // getException holds the transport failure when there is one, and its stack trace
                // is logged with its message.
                Throwable t = response.getException();
                if (t != null) {
                    String exception = android.util.Log.getStackTraceString(t);
                    Log.i(StringDecoder.decode("", ""), new StringBuilder()
                            .append(StringDecoder.decode("", ""))
                            .append(t.getMessage())
                            .append(StringDecoder.decode("", ""))
                            .append(exception)
                            .toString());
                }
                // A failed request advances the login step and retries while canRetry allows, then
                // falls back to the same failure path as onSuccess.
                String step = StringDecoder.decode("", "");
                AuthManager authManager = (AuthManager) target;
                AuthManager.advanceStep(authManager, step);
                if (AuthManager.canRetry(authManager)) {
                    authManager.postDeviceInfo();
                } else {
                    Spark.showMessage(1, authManager.context.getString(R.string.login_error_msg)
                            + StringDecoder.decode("", ""));
                    AppUtils.onLoginFailed(SpkApplication.instance);
                    Spark.handler.sendEmptyMessage(10);
                    StringDecoder.decode("", "");
                    String configValue = PlayerConfig.configValue;
                }
                break;
            }
            case 2:
                // Sends the same message 22 that onSuccess sends, so the handler is told on both
                // outcomes.
                Spark.handler.sendEmptyMessage(22);
                break;
            default: {
                String logTag = StringDecoder.decode("", "");
                String logMessage = StringDecoder.decode("", "");
                Log.i(logTag, logMessage);
                ((ResultCallback) target).onFailure(StringDecoder.decode("", ""));
            }
        }
    }

    /**
     * Set once at construction; it selects the branch in onSuccess, onCacheSuccess and onError.
     */
    public final int kind;

    /**
     * It is cast by kind inside each callback, so an object of the wrong type throws
     * ClassCastException only when the reply arrives.
     */
    public final Object target;
}
