// Stand-in for the Alipay auth service (Alipay SDK not served): the auth request is answered here.
package com.meltezo.commonbusiness.sdk;

import android.os.Handler;
import android.os.Looper;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.AliPay.AuthResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权。
 * 替身: 系统属性 huoguo.ali_userid 为本机支付宝账号, 未设置即未安装支付宝。授权结果回到 onAuthResult
 * (授权码为 "ali:" + userid), 在此之前调用它即由调用者给出结果。
 */
public class AliPaySdkHelper {

    private static AliPaySdkHelper mInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BindAliPayCallBack mCallBack;

    public static AliPaySdkHelper getInstance() {
        if (mInstance == null) {
            synchronized (AliPaySdkHelper.class) {
                if (mInstance == null) {
                    mInstance = new AliPaySdkHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param infoAndSign 服务端签名后的授权信息
     */
    public void bindAliPay(String infoAndSign, BindAliPayCallBack callBack) {
        String userId = System.getProperty("huoguo.ali_userid");
        final Map<String, String> result = new HashMap<>();
        if (StringUtil.isEmpty(userId)) {
            result.put("resultStatus", "4000");
            result.put("memo", "未安装支付宝");
        } else {
            result.put("resultStatus", "9000");
            result.put("result", "success=true&auth_code=ali:" + userId + "&result_code=200");
        }
        mCallBack = callBack;
        mMainHandler.post(() -> onAuthResult(result));
    }

    /**
     * 授权结果: resultStatus 为 9000 且 result_code 为 200 时成功
     */
    public void onAuthResult(Map<String, String> rawResult) {
        BindAliPayCallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack == null) {
            return;
        }
        AuthResult authResult = new AuthResult(rawResult);
        callBack.bindResult("9000".equals(rawResult.get("resultStatus")) && "200".equals(authResult.getResultCode()),
                authResult);
    }

    public interface BindAliPayCallBack {
        void bindResult(boolean success, AuthResult authResult);
    }
}
