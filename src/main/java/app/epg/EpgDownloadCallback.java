/*
 * Download callback for the EPG file. On success it passes the downloaded File and its EpgUtils to
 * a new EpgParseThread, so parsing runs off the callback. On failure it logs and posts message 30
 * to Spark.handler.
 */
package app.epg;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.io.File;

import org.bitspark.android.Spark;
import strings.StringDecoder;

public final class EpgDownloadCallback extends FileCallback {
    public final EpgUtils epgUtils;

    public EpgDownloadCallback(EpgUtils utils, String path, String filename) {
        super(path,filename);
        epgUtils = utils;
    }

    @Override
    public final void onSuccess(Response response) {
        File file = (File) response.body();
        new EpgParseThread(epgUtils, file).start();
    }

    @Override
    public final void onError(Response response) {
        Log.i(StringDecoder.decode("",""),StringDecoder.decode("",""));
        Spark.handler.sendEmptyMessage(30);
    }

}
