/*
 * Holds the process-wide Baichuan settings: client id, debug flag, display parameters and extra
 * parameters. The activity, AuthLoginCallback and showTradePage all read these from one instance.
 * AuthLoginCallback uses clientId and isDebug to build the authorization address, and it passes
 * showParams and extraParams to AlibcTrade.show.
 */
package com.belnezo.alibaichuan;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class AlibcAuthConfig {


    /**
     * Package-private, so AuthLoginCallback in the same package reads it directly.
     */
    boolean isDebug = false;
    public String clientId = "";
    private WeakReference<Activity> activity;
    private static AlibcAuthConfig instance = null;
    public AlibcShowParams showParams;
    public Map<String, String> extraParams;

    private AlibcAuthConfig(Activity activty, String clientId, boolean isDebug) {
        activity = new WeakReference<>(activty);
        this.isDebug = isDebug;
        this.clientId = clientId;

        // Default display mode; the landing activity overwrites it with H5.
        showParams = new AlibcShowParams(OpenType.Auto, false);
        extraParams = new HashMap<>();
        //拼装isvCode参数
        extraParams.put("isv_code", "appisvcode");
    }

    /**
     * This is not synchronized, and only the first call's arguments are used. For example,
     * getInstance(a, "x", true) followed by getInstance(b, "y", false) still yields clientId "x"
     * with debug on.
     */
    public static AlibcAuthConfig getInstance(Activity activity, String clientId, boolean isDebug) {

        if (instance == null) {
            instance = new AlibcAuthConfig(activity, clientId, isDebug);
        }
        return instance;
    }

    /**
     * 以百川交易页打开商品购买链接
     */
    public void showTradePage(Activity activity, String url) {
        // The trade page uses the shared showParams and extraParams. Its outcome goes to a new
        // TradeResultCallback.
        AlibcTrade.show(activity, new AlibcPage(url), showParams, null, extraParams, new TradeResultCallback());
    }
}
