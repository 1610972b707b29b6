// WeChat login, sharing and mini programs through the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android).
package com.meltezo.commonbusiness.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.utils.ImageUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.wechat.WeChatApi;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.widget.toast.CToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信登录、分享和小程序。
 * 请求经微信 OpenSDK 的 IWXAPI 发给微信; 微信的回应经 com.huoguo.browser.wxapi.WXEntryActivity 回到
 * onAuthResp / onShareResp。授权码经 WeChatApi 换取用户信息。不经 SDK 的分享 (NoAppId) 直接打开微信的分享页面。
 */
public class WxSdkHelper {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String WX_API_HOST = "https://api.weixin.qq.com/";
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_SHARE_SESSION = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_SHARE_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    // 小程序分享在低版本微信中打开的网页
    private static final String MINI_PROGRAM_WEB_PAGE = "https://browser.vendor.example";
    private static final String NOT_INSTALLED = "您还没有安装微信，请先安装微信";
    private static final int THUMB_SIZE = 150;

    private static WxSdkHelper mInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BindWeChatCallBack mBindCallBack;
    private ShareCallBack mShareCallBack;

    public static WxSdkHelper getInstance() {
        if (mInstance == null) {
            synchronized (WxSdkHelper.class) {
                if (mInstance == null) {
                    mInstance = new WxSdkHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 以 appId 注册的 IWXAPI; pkgName 不为空时以该应用的身份发请求, 微信的回应也回到该应用
     */
    private static IWXAPI api(Context context, String appId, final String pkgName) {
        if (!StringUtil.isEmpty(pkgName)) {
            context = new ContextWrapper(context) {
                @Override
                public String getPackageName() {
                    return pkgName;
                }
            };
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        return api;
    }

    private static IWXAPI api() {
        return api(ContextUtil.getContext(), APP_ID, null);
    }

    /**
     * 微信授权, 拿到用户信息后回调
     */
    public void bandWeChat(BindWeChatCallBack callBack) {
        IWXAPI api = api();
        if (!api.isWXAppInstalled()) {
            callBack.bindResult(false, NOT_INSTALLED, null);
            return;
        }
        mBindCallBack = callBack;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * 微信的回应交给 handler (WXEntryActivity)
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api().handleIntent(intent, handler);
    }

    /**
     * 微信授权的回应; 成功时用 code 换取 access_token 和用户信息
     */
    public void onAuthResp(boolean success, String code) {
        final BindWeChatCallBack callBack = mBindCallBack;
        mBindCallBack = null;
        if (callBack == null) {
            return;
        }
        if (!success) {
            callBack.bindResult(false, "用户取消授权", null);
            return;
        }
        final WeChatApi api = ApiManager.getInstance().getRetrofit().newBuilder()
                .baseUrl(WX_API_HOST).build().create(WeChatApi.class);
        api.getAccessToken(APP_ID, APP_SECRET, code, "authorization_code")
                .flatMap(token -> api.getUserInfo(token.getAccessToken(), token.getOpenid()))
                .compose(RxUtil.<WeChatUserInfo>rxSchedulerHelper())
                .subscribe(userInfo -> callBack.bindResult(true, "", userInfo),
                        throwable -> callBack.bindResult(false, throwable.getMessage(), null));
    }

    /**
     * 分享或打开小程序的回应
     */
    public void onShareResp(boolean success) {
        ShareCallBack callBack = mShareCallBack;
        mShareCallBack = null;
        if (callBack != null) {
            callBack.shareResult(success);
        }
    }

    /**
     * 把请求交给微信; callBack 为 null 时不关心结果
     */
    private void sendReq(IWXAPI api, BaseReq req, ShareCallBack callBack) {
        if (!api.isWXAppInstalled()) {
            mMainHandler.post(() -> CToast.error(NOT_INSTALLED));
            return;
        }
        mShareCallBack = callBack;
        api.sendReq(req);
    }

    /**
     * 分享给朋友 (toSession) 或朋友圈
     */
    private void share(IWXAPI api, WXMediaMessage.IMediaObject object, String title, String desc, Bitmap thumb,
                       boolean toSession, ShareCallBack callBack) {
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = desc;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        sendReq(api, req, callBack);
    }

    private static WXWebpageObject webPage(String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        return page;
    }

    private static WXMiniProgramObject miniProgram(String originalId, String path) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = MINI_PROGRAM_WEB_PAGE;
        program.userName = originalId;
        program.path = path;
        return program;
    }

    /**
     * @param toSession true 为分享给朋友, false 为分享到朋友圈
     */
    public void shareWebPage(String url, String title, String desc, Bitmap thumb, boolean toSession, ShareCallBack callBack) {
        share(api(), webPage(url), title, desc, thumb, toSession, callBack);
    }

    /**
     * 以其他应用 (appId, pkgName) 的身份分享
     */
    public void shareWebPageWithOtherAppId(String url, String title, Bitmap thumb, String desc, boolean toSession,
                                           String appId, String pkgName) {
        share(api(ContextUtil.getContext(), appId, pkgName), webPage(url), title, desc, thumb, toSession, null);
    }

    public void shareWebPageWithOtherAppId(String url, String title, String desc, boolean toSession,
                                           String appId, String pkgName) {
        shareWebPageWithOtherAppId(url, title, null, desc, toSession, appId, pkgName);
    }

    public void shareText(String text, boolean toSession, ShareCallBack callBack) {
        share(api(), new WXTextObject(text), null, text, null, toSession, callBack);
    }

    public void shareTextWithOtherAppId(String text, boolean toSession, String appId, String pkgName) {
        share(api(ContextUtil.getContext(), appId, pkgName), new WXTextObject(text), null, text, null, toSession, null);
    }

    public void shareMiniProgram(String originalId, String path, String title, String desc, Bitmap thumb) {
        share(api(), miniProgram(originalId, path), title, desc, thumb, true, null);
    }

    public void shareMiniProgramWithOtherAppId(String originalId, String path, String title, String desc, Bitmap thumb,
                                               String pkgName, String appId) {
        share(api(ContextUtil.getContext(), appId, pkgName), miniProgram(originalId, path), title, desc, thumb, true, null);
    }

    public void openMiniProgram(Context context, String appId, String originalId, String path) {
        launchMiniProgram(api(context, appId, null), originalId, path);
    }

    /**
     * 以小程序所属的微信 appId 打开
     */
    public void openMiniProgramByWxAppId(String wxAppId, String originalId, String path) {
        launchMiniProgram(api(ContextUtil.getContext(), wxAppId, null), originalId, path);
    }

    private void launchMiniProgram(IWXAPI api, String originalId, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        sendReq(api, req, null);
    }

    public void shareTextNoAppId(String text, boolean toSession) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startWeChat(intent, toSession);
    }

    public void shareImageNoAppId(Bitmap bitmap, boolean toSession) {
        shareTextImageNoAppId(null, bitmap, toSession);
    }

    /**
     * 图片先存为文件; text 为朋友圈配文
     */
    public void shareTextImageNoAppId(String text, Bitmap bitmap, boolean toSession) {
        String path = BrowserConfig.getInstance().getImgPath() + File.separator + "share_wechat.jpg";
        ImageUtils.saveBitmapAsJpge(path, bitmap);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra("Kdescription", text);
        startWeChat(intent, toSession);
    }

    private void startWeChat(Intent intent, boolean toSession) {
        intent.setComponent(new ComponentName(WX_PACKAGE, toSession ? WX_SHARE_SESSION : WX_SHARE_TIMELINE));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ContextUtil.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CToast.error(NOT_INSTALLED);
        }
    }

    /**
     * 分享用的缩略图, 在子线程调用; 取不到时为 null
     */
    public Bitmap getThumbBitmap(String url) {
        try {
            return Glide.with(ContextUtil.getContext()).asBitmap().load(url).submit(THUMB_SIZE, THUMB_SIZE).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface ShareCallBack {
        void shareResult(boolean result);
    }

    public interface BindWeChatCallBack {
        void bindResult(boolean success, String message, WeChatUserInfo userInfo);
    }
}
