// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served): a share answers onComplete at once, or onError while a test has set a failure.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    private static String sShareFailure;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Test entry: while message is not null, shares answer onError with it. */
    public static void setShareFailure(String message) {
        sShareFailure = message;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    private static void answer(IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (sShareFailure != null) {
            listener.onError(new UiError(-1, sShareFailure, null));
        } else {
            listener.onComplete(new JSONObject());
        }
    }
}
