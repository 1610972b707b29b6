/*
 * Turns the response string that BigDataApi posts as Message.obj into onSuccess or onFail calls on
 * this handler's looper thread. handleMessage is final, so subclasses only implement the two
 * callbacks.
 */
package com.cytavio.sdk.bigdata;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

public abstract class BigDataCallback extends Handler {
    private static final String TAG = "xdsd_BigDataCallback";
    public static final int SUCESS_CODE = 200;
    public static final int UNKNOWN_ERR = -1;
    public static final int NO_CONN = -5004;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        String json = (String) msg.obj;
        processResult(json);
    }

    public abstract void onSuccess(Object obj);

    public abstract void onFail(Object obj, int status, String info);

    private final void processResult(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                String restult = object.optString("result");
                String info = object.optString("info");
                // Success passes only the "result" field; failure passes the whole raw string,
                // e.g. {"status":-1,"info":"sdk error"} gives onFail(raw, -1, "sdk error"), and a
                // missing status reads as 0.
                if (SUCESS_CODE == status) {
                    onSuccess(restult);
                } else {
                    onFail(result, status, info);
                }
            } else {
                // A null or empty response, which BigDataHttp returns for any failed request, is
                // reported as NO_CONN.
                onFail(result, NO_CONN, "network error");
            }
        } catch (Exception e) {
            // Catches unparsable JSON and also exceptions thrown by onSuccess or onFail
            // themselves, so onFail can follow an onSuccess.
            onFail(e.getMessage(), UNKNOWN_ERR, "sdk error");
        }
    }

}
