/*
 * Handles the string reply to a message-list request. The body is parsed as a JSON array of
 * MessageInfo, and each item's content.init is joined with newlines. If there is text and no popup
 * is open, the text is logged and shown through MessagePopup.showPopup, and an ActionTask is
 * posted to run later. onSuccess always ends by sending message 50 to Spark.handler; onError sends
 * 651 instead.
 */
package app.epg;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.MessageInfo;
import strings.StringDecoder;
import app.tasks.ActionTask;

public final class MessageListCallback extends StringCallback {

    public MessageListCallback(MessagePopup popup, Spark spark) {
        this.popup = popup;
        this.spark = spark;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            List<MessageInfo> i = (List<MessageInfo>)
                    JSON.parseArray((String)response.body(), MessageInfo.class);
            int count = i.size();
            if (count > 0) {
                String msg = null;
                for (int j = 0; j < count; j++) {
                    MessageInfo m = i.get(j);
                    if (msg == null)
                        msg = i.get(j).content.init;
                    else
                        msg += "\n" + i.get(j).content.init;
                }
                // showPopup assigns popupWindow, so a reply that comes while that field is still
                // set shows nothing new.
                if (msg != null && popup.popupWindow == null) {
                    String logTag = StringDecoder.decode("", "");
                    Log.i(logTag, msg);
                    MessagePopup.showPopup(popup, msg, spark);
                    // postDelayed counts in milliseconds, so the task runs 20 seconds after the
                    // popup opens, on the looper of the thread that built this Handler.
                    new Handler().postDelayed(new ActionTask(18, this), 20000);
                }
            }
        } catch (Exception e) {
            String logTag = StringDecoder.decode("", "");
            String logMessage = StringDecoder.decode("", "");
            Log.i(logTag, logMessage);
        } finally {
            Spark.handler.sendEmptyMessage(50);
        }
    }

    @Override
    public final void onError(Response response) {
        Spark.handler.sendEmptyMessage(651);
    }

    public final MessagePopup popup;
    public final Spark spark;
}
