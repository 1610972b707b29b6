// Stand-in for the WeChat app (see stubwechat.WeChatApp): the entry activity that the WeChat OpenSDK starts with a
// request, also WeChat's launcher. Test code, like stubs/server.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import stubwechat.WeChatApp;

/**
 * Reads the app's request with the SDK's own classes: an authorisation (answered with the code "wx:" + openid),
 * a message to share, or, when opened as the launcher, the mini program launch that the app asked of WeChat's
 * provider. The user agrees once the screen is shown (a share or a launch is done); pressing back cancels. The
 * answer goes back to the app's <package>.wxapi.WXEntryActivity as WeChat sends it.
 */
public class WXEntryActivity extends Activity {

    private static final String TOKEN = "com.tencent.mm.openapi.token";

    private BaseResp mResp;
    private String mAppPackage;
    private String mAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int command = extras == null ? 0 : extras.getInt("_wxapi_command_type");
        if (command == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "wx:" + WeChatApp.openId();
            resp.state = req.state;
            from(extras, resp, req.transaction);
        } else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            from(extras, new SendMessageToWX.Resp(), new SendMessageToWX.Req(extras).transaction);
        } else {
            String[] launch = WeChatApp.takeLaunch();
            if (launch != null) {
                mAppPackage = launch[0];
                mAppId = launch[1];
                mResp = new WXLaunchMiniProgram.Resp();
            }
        }
    }

    private void from(Bundle request, BaseResp resp, String transaction) {
        mAppPackage = request.getString("_mmessage_appPackage");
        mAppId = Uri.parse(request.getString("_mmessage_content")).getQueryParameter("appid");
        resp.transaction = transaction;
        mResp = resp;
    }

    @Override
    protected void onResume() {
        super.onResume();
        answer(BaseResp.ErrCode.ERR_OK);
    }

    @Override
    public void onBackPressed() {
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    private void answer(int errCode) {
        if (mResp != null) {
            mResp.errCode = errCode;
            Bundle bundle = new Bundle();
            mResp.toBundle(bundle);
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = mAppPackage;
            args.bundle = bundle;
            args.content = "weixin://sendresp?appid=" + mAppId;
            args.token = TOKEN;
            // 2 would send through a PendingIntent, without the token that WeChat's own start adds
            args.launchMode = 1;
            MMessageActV2.send(weChat(), args);
            mResp = null;
        }
        finish();
    }

    /** A context of WeChat's package, whose starts carry WeChat's token as the SDK checks. */
    private Context weChat() {
        try {
            return new ContextWrapper(createPackageContext(WeChatApp.PACKAGE, 0)) {
                @Override
                public void startActivity(Intent intent) {
                    intent.putExtra("wx_token_key", TOKEN);
                    super.startActivity(intent);
                }
            };
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
