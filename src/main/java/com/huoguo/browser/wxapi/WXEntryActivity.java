package com.huoguo.browser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回应的入口 (微信 OpenSDK 要求为 <applicationId>.wxapi.WXEntryActivity):
 * 授权的回应交给 WxSdkHelper.onAuthResp, 分享和打开小程序的回应交给 WxSdkHelper.onShareResp。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxSdkHelper.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxSdkHelper.getInstance().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WxSdkHelper.getInstance().onAuthResp(success, ((SendAuth.Resp) resp).code);
        } else {
            WxSdkHelper.getInstance().onShareResp(success);
        }
    }
}
