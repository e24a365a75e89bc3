/*
 * OkGo string callback whose requestType picks the handling. Type 0 parses an update response into
 * UpdateChecker.updateInfo. Type 1 handles registration and saves the account details. Results
 * reach the rest of the app only as messages on Spark.handler. Types 2 and 3 ignore both success
 * and error, and other types fall back to the superclass on error.
 */
package app.epg;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.RegisterInfo;
import org.bitspark.android.beans.UpdateInfo;
import org.bitspark.android.utils.AppUtils;
import app.player.PlayerStrings;
import strings.StringDecoder;

public final class ServerResponseCallback extends StringCallback {
    public final int requestType;

    public ServerResponseCallback(int type) {
        super();
        requestType =  type;
    }

    @Override
    public final void onSuccess(Response response) {
        // Types other than 0 and 1 do nothing on success.
        switch ( requestType ) {
            case 0:
                onUpdateResponse(response);
                break;
            case 1:
                onRegisterResponse(response);
                break;

            default:
                break;
        }
    }

    private void onUpdateResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                // The parsed info is stored before message 60 is posted, so the handler can read
                // it. A parse failure or an unsuccessful response posts 61 instead.
                UpdateChecker.updateInfo = JSON.parseObject((String)response.body(), UpdateInfo.class);
                Spark.handler.sendEmptyMessage(60);
                Log.i(StringDecoder.decode("",""),(String)response.body());
            } catch (Exception e) {
                Log.i(StringDecoder.decode("",""),StringDecoder.decode("",""));
                Spark.handler.sendEmptyMessage(61);
            }
        } else {
            Spark.handler.sendEmptyMessage(61);
        }
    }

    private void onRegisterResponse(Response response) {
        // Only a successful response is handled; otherwise this method posts nothing.
        if (response.isSuccessful()) {
            try {
                RegisterInfo userRegister = JSON.parseObject((String)response.body(), RegisterInfo.class);
                // Codes 0 and -20 are both accepted: the user name is stored, the password key is
                // overwritten and login type 2 is saved before 11 is posted. Any other code shows
                // a message and posts 12.
                if ( userRegister.code ==0 || userRegister.code ==-20) {
                    AppUtils.putString(PlayerStrings.accountKey, userRegister.user_name);
                    AppUtils.putString(PlayerStrings.passwordKey, StringDecoder.decode("",""));
                    AppUtils.putInt(2, PlayerStrings.loginTypeKey);
                    Spark.handler.sendEmptyMessage(11);
                }else{
                    Spark.showMessage(0,StringDecoder.decode("",""));
                    Spark.handler.sendEmptyMessage(12);
                }
            } catch (Exception e) {
                // A parse error, or a null result from parseObject that fails on reading code,
                // posts 12.
                Spark.handler.sendEmptyMessage(12);
            }
        }
    }

    private void onEmptyResponse(Response response) {
    }

    private void onNoopResponse(Response response) {
    }

    @Override
    public void onError(Response response) {
        // Error messages match the success paths' failure messages: 61 for updates and 12 for
        // registration.
        switch ( requestType ) {
            case 0:
                Spark.handler.sendEmptyMessage(61);
                break;
            case 1:
                Spark.handler.sendEmptyMessage(12);
                break;
            case 2:
            case 3:
                break;
            default:
                super.onError(response);
                break;
        }
    }

}
