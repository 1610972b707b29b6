/*
 * Bridges calls from a page's JavaScript to native actions: `dealHandler` receives a tag and a
 * string map from the page and sends each tag to one private handler that routes to a screen,
 * shows a dialog, starts a server request or answers through the callback. Some handlers reply
 * later and without a callback, either by calling the web view's `callHandler` with a JSON
 * `JsDataBean` or by loading a script on it. Two boolean flags, together with registering on the
 * event bus, carry a pending share or notification-settings visit until the app's foreground event
 * arrives. That event finishes the action and unregisters the handler again.
 */
package com.meltezo.commonbusiness.webview.js;

import android.net.Uri;
import android.os.Build;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.base.helper.BaseEnvironmentHelper;
import com.meltezo.commonbusiness.config.MallUrlConfig;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.share.ShareManager;
import com.meltezo.commonbusiness.utils.DefaultAppUtil;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonbusiness.view.InviteShareDialog;
import com.meltezo.commonbusiness.view.ShareDialog;
import com.meltezo.commonbusiness.view.WithdrawDialog;
import com.meltezo.commonbusiness.view.newsdialog.NewsSignUpDialog;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.base.BaseJsHandler;
import com.meltezo.commonbusiness.webview.js.base.JsDataBean;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.PermissionUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.jsbridge.CallBackFunction;
import com.meltezo.model.data.ad.bean.DDZAdInfoBean;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ShareMaterialBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.mall.MallRepository;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.data.task.bean.BrowserAddBean;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.bean.WithdrawInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.model.net.params.BaseParams;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.router.mall.MallRouter;
import com.meltezo.widget.toast.CToast;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the web view through the base class fields `mWebView` and `mGson`, and subscribes to the
 * event bus only while a share or a settings visit is pending.
 */
public class CommonJsHandler extends BaseJsHandler {

    /**
     * Set when the user was sent to the system notification settings; the next foreground event
     * reads it, checks the permission again and then clears it.
     */
    private boolean goNotificationSetting;
    /**
     * Set after the share panel is opened; the next foreground event reads it, tells the page the
     * share finished and then clears it.
     */
    private boolean goShare;

    public CommonJsHandler(CommonWebView commonWebView) {
        super(commonWebView);
    }

    /**
     * Tags match exactly and are case-sensitive, for example "LogOrReg" and "AliWithdraw"; a tag
     * with no case falls to default and does nothing. Of all handlers, only getIdPhoneVersion and
     * isShowSetDefaultBrowser call callBackFunction.
     */
    @Override
    public void dealHandler(String tag, Map<String, String> mapData, CallBackFunction callBackFunction) {
        CLog.d("Js", "dealHandler---" + tag);
        switch (tag) {
            case "openUri":
                openUrl(mapData);
                break;
            case "closeCurPage":
                closeCurPage();
                break;
            case "closePage":
                closePage();
                break;
            case "getIdPhoneVersion":
                getIdPhoneVersion(callBackFunction);
                break;
            case "inviteApprentice":
                inviteApprentice();
                break;
            case "LogOrReg":
                logOrReg();
                break;
            case "bindWX":
                bindWeChat();
                break;
            case "inviteOpenTreasure":
                inviteOpenTreasure();
                break;
            case "isShowSetDefaultBrowser":
                isShowSetDefaultBrowser(callBackFunction);
                break;
            case "wechatWithdraw":
                wechatWithdraw(mapData);
                break;
            case "AliWithdraw":
                AliWithdraw(mapData);
                break;
            case "supportImmerseMode":
                supportImmerseMode(mapData);
                break;
            case "openRedShare":
                openRedShare(mapData, callBackFunction);
                break;
            case "signUpSuc":
                showNewsSignUpDialog(mapData);
                break;
            case "openNotificationAuth":
                openNotificationAuth();
                break;
            case "showLoading":
                showLoading();
                break;
            case "hideLoading":
                hideLoading();
                break;
            case "recVideo":
                openRecVideo(mapData);
                break;
            case "hideNavigationBar":
                hideNavigationBar();
                break;
            case "awakeAd":
                openTouTiaoRewardVideo(mapData);
                break;
            case "openDDZAd":
                openDDZAd(mapData);
                break;
            default:
                break;
        }
    }

    /**
     * 斗地主落地页广告样式处理
     *
     * @param data js数据
     */
    private void openDDZAd(Map<String, String> data) {
        // The ad info comes as a JSON string in the "adInfo" key; a parse or routing exception is
        // caught and printed, and the page gets no reply.
        String adInfoJson = data.get("adInfo");
        try {
            DDZAdInfoBean ddzAdInfoBean = mGson.fromJson(adInfoJson, DDZAdInfoBean.class);
            LandingRouter.goDDZLandingActivity(ddzAdInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏标题栏
     */
    private void hideNavigationBar() {
        // Posts only the tag with a null payload; whichever bus subscriber listens for this tag
        // does the hiding.
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("common/webView/hide_title_bar_event", null));
    }

    /**
     * 打开视频
     */
    private void openRecVideo(Map<String, String> mapData) {
        // The video is sent as JSON in "recVideo". The steps below run in order inside one try:
        // finish the current activity, open the detail page, then send the click report. If a
        // later step throws, the earlier ones stay done.
        String recVideo = mapData.get("recVideo");
        try {
            VideoItem videoItem = mGson.fromJson(recVideo, VideoItem.class);
            AppManager.getInstance().currentActivity().finish();
            //进入视频详情页
            LandingRouter.goVideoDetailActivity(videoItem, true, false);

            //神策up上报
            SensorHit.hit("AppClick")
                    .put("element_page", "视频tab")
                    .put("element_name", "视频")
                    .put("category", videoItem.getTypeName())
                    .put("client_time", System.currentTimeMillis())
                    .send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开新地址
     *
     * @param data js数据
     */
    private void openUrl(Map<String, String> data) {
        // The "uri" key must be present, because Uri.parse throws on null. A URI that the scheme
        // dispatcher recognises is loaded into this same web view; any other URI opens in a new
        // task-center landing page with an empty second argument.
        String uri = data.get("uri");
        if (SchemeDispatcher.isScheme(Uri.parse(uri))) {
            if (mWebView != null) {
                mWebView.loadUrl(uri);
            }
        } else {
            LandingRouter.goTaskCenterLanding(uri, "");
        }
    }

    /**
     * 关闭当前页面，
     * 存在当前页面上一次浏览tag，则返回上次浏览的网址，
     * 没有，则关闭当前Activity
     */
    private void closeCurPage() {
        // Nothing happens when no web view is attached; otherwise one history step back is
        // preferred over closing.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                AppManager.getInstance().currentActivity().finish();
            }
        }
    }

    /**
     * 直接关闭Activity
     */
    private void closePage() {
        // Closes the top activity outright, ignoring web history, but only when a web view is
        // attached.
        if (mWebView != null) {
            AppManager.getInstance().currentActivity().finish();
        }
    }

    /**
     * 获取id、phone、version
     */
    private void getIdPhoneVersion(CallBackFunction callBackFunction) {
        // Concatenating with "" turns the user id into a string, because every value in the reply
        // map is a String.
        String meltezoId = "" + UserSessionManager.getInstance().getCurrentUserId();
        String basekey = BaseParams.getBaskKey();
        String phoneName = Build.MODEL;
        String phone = UserSessionManager.getInstance().getCurrentMobile();
        String appVersion = ApplicationConfig.getVersionName();
        // Reports "product" when EnvironmentHelper says the build is online, otherwise "test".
        String env = EnvironmentHelper.isOnline() ? "product" : "test";
        //是否限制功能
        UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();
        // Treats a missing user as restricted: with no current user, the string is "true"; with a
        // user, it is that user's isRestricted value as text.
        String restricted = "" + (userInfoBean == null || userInfoBean.isRestricted());
        String ticket = UserSessionManager.getCurrentTicket();
        String deviceId = SmAntiFraud.getDeviceId();

        // Sent to the page as the fixed string "5", not computed from any other value.
        String goldExchangeRate = "5";

        // Builds an 11-key object, "os" included, and serialises it with Gson so that the page
        // receives a single JSON string.
        Map<String, String> map = new HashMap<>();
        map.put("meltezoId", meltezoId);
        map.put("basekey", basekey);
        map.put("phoneName", phoneName);
        map.put("phone", phone);
        map.put("appVersion", appVersion);
        map.put("env", env);
        map.put("restricted", restricted);
        map.put("ticket", ticket);
        map.put("goldExchangeRate", goldExchangeRate);
        map.put("deviceId", deviceId);
        map.put("os", "android");
        callBackFunction.onCallBack(mGson.toJson(map));
    }

    /**
     * 打开邀请收徒界面
     */
    private void inviteApprentice() {
        // The dialog is tied to whatever activity AppManager reports as current at the time of the
        // call.
        InviteShareDialog dialog = new InviteShareDialog(AppManager.getInstance().currentActivity());
        dialog.setItemClickListener(new InviteShareDialog.ShareItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // The dialog reports the choice as an index: -1 copies the invite code, 0 to 3
                // share to four channels and record the channel, 4 fetches share material and
                // copies a link, and 5 opens the invite material page.
                switch (which) {
                    case -1:
                        // 复制邀请码
                        ClipboardUtils.copyText("HG" + UserSessionManager.getInstance().getCurrentUserId());
                        CToast.success("复制成功");
                        break;
                    case 0:
                        ShareManager.getInstance().share2QRCode();
                        CommonSHit.appShare("邀请收徒页", "二维码");
                        break;
                    case 1:
                        ShareManager.getInstance().share2Wechat();
                        CommonSHit.appShare("邀请收徒页", "微信");
                        break;
                    case 2:
                        ShareManager.getInstance().share2Timeline();
                        CommonSHit.appShare("邀请收徒页", "朋友圈");
                        break;
                    case 3:
                        ShareManager.getInstance().share2QQ();
                        CommonSHit.appShare("邀请收徒页", "QQ");
                        break;
                    case 4:
                        // The material request is asynchronous, so the dialog is dismissed below
                        // before this result arrives; the copy and the toast happen later, and
                        // only on success.
                        CommonRepository.getInstance().getShareMaterial("android_inviteurl")
                                .subscribe(new WebReturnSubscriber<ShareMaterialBean>() {
                                    @Override
                                    public void onWebReturnSuccess(ShareMaterialBean shareMaterialBean) {
                                        // Joins title and link, then appends the channel and user
                                        // id as query parameters. For channel 3 and user 42 the
                                        // tail is "?ch=3&cid=42", and "&env=test" is added only in
                                        // the online-test environment.
                                        StringBuilder sb = new StringBuilder(shareMaterialBean.getTitle() + shareMaterialBean.getLink());
                                        sb.append("?ch=").append(shareMaterialBean.getChannelId()).append("&cid=").append(UserSessionManager.getInstance().getCurrentUserId());
                                        if (BaseEnvironmentHelper.isOnlineTest()) {
                                            sb.append("&env=").append("test");
                                        }
                                        ClipboardUtils.copyText(sb.toString());
                                        CToast.success("复制成功");
                                    }
                                });
                        break;
                    case 5:
                        FunctionRouter.goInviteMaterialActivity();
                        break;
                    default:
                        break;
                }
                // Runs after every choice, the default case included, so the dialog closes
                // whichever item was tapped.
                dialog.dismiss();
            }
        });

        dialog.show();
        // The page-view event is recorded once the dialog is shown, not when an item is chosen.
        CommonSHit.appPageView("邀请收徒页分享弹窗");
    }

    /**
     * 登陆或者注册
     */
    private void logOrReg() {
        LoginRouter.goLoginActivity();
    }

    /**
     * 绑定微信
     */
    private void bindWeChat() {
        // Binding takes two steps: the SDK helper first returns the account's profile, and then
        // the session manager sends openid, nickname, avatar, city and gender to the server.
        WxSdkHelper.getInstance().bandWeChat(new WxSdkHelper.BindWeChatCallBack() {
            @Override
            public void bindResult(boolean success, String errMsg, WeChatUserInfo wechatUserInfo) {
                if (success) {
                    String wechatName = wechatUserInfo.getNickname();
                    String wechatImgUrl = wechatUserInfo.getHeadimgurl();
                    String wechatOpenId = wechatUserInfo.getOpenid();
                    String wechatCity = wechatUserInfo.getCity();
                    // The gender is turned into a string by concatenation before it is sent.
                    String wechatGender = "" + wechatUserInfo.getSex();
                    UserSessionManager.getInstance().bandWeChat(
                            wechatOpenId, wechatName, wechatImgUrl, wechatCity, wechatGender
                    ).subscribe(new WebReturnSubscriber<UserInfoBean>() {
                        @Override
                        public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                            CToast.success("绑定成功");
                            if (mWebView != null) {
                                // Reloads the page's current URL so it shows the new binding
                                // state.
                                mWebView.loadUrl(mWebView.getUrl());
                            }
                        }

                        @Override
                        public void onWebReturnFailure(String errMsg) {
                            super.onWebReturnFailure(errMsg);
                        }
                    });
                } else {
                    // Only a failure in the SDK step shows this toast; a server failure in the
                    // second step goes to the default subscriber handling.
                    CToast.error("绑定失败：" + errMsg);
                }
            }
        });
    }

    /**
     * 邀请拆宝箱
     */
    private void inviteOpenTreasure() {
        // Shows only the two share targets 0 and 1, with the cancel button turned off; the
        // listener below maps the same two indices.
        ShareDialog dialog = ShareDialog.Builder.with(AppManager.getInstance().currentActivity(), new int[]{0, 1})
                .setTitle("分享宝箱找好友拆开 即可获得金币")
                .setBtnCancelEnable(false)
                .build();
        dialog.setShareItemClickListener(new ShareDialog.ShareItemClickListener() {
            @Override
            public void onShareItemClick(int which) {
                // Index 0 shares the box to a chat and index 1 to the timeline; any other index
                // shares nothing but still closes the dialog.
                switch (which) {
                    case 0:
                        ShareManager.getInstance().share2Wechat4Box();
                        break;
                    case 1:
                        ShareManager.getInstance().share2Timeline4Box();
                        break;
                    default:
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 是否展示设置默认浏览器按钮
     *
     * @param callBackFunction 回调function
     */
    private void isShowSetDefaultBrowser(CallBackFunction callBackFunction) {
        Map<String, Boolean> data = new HashMap<>();
        // The reply is a one-key JSON object such as {"isShow":true}.
        boolean isShow = DefaultAppUtil.isCanSetDefault();
        data.put("isShow", isShow);
        callBackFunction.onCallBack(mGson.toJson(data));
    }

    /**
     * 微信提现
     *
     * @param data js参数
     */
    private void wechatWithdraw(Map<String, String> data) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing key or any
        // other text means no ID card is needed.
        String productId = data.get("productId");
        boolean shouldWriteIdCard = Boolean.parseBoolean(data.get("shouldWriteIdCard"));

        // The withdrawal account data is fetched from the server first, and its fields together
        // with shouldWriteIdCard choose one of three paths.
        UserRepository.getInstance().getWithdrawInfo().subscribe(new WebReturnSubscriber<WithdrawInfoBean>() {
            @Override
            public void onWebReturnSuccess(final WithdrawInfoBean withdrawInfoBean) {
                if ((StringUtil.isNotEmpty(withdrawInfoBean.getOpenId()) && !shouldWriteIdCard)) {
                    // 1.微信已绑定 2.不需要填写身份证
                    // 正常流程
                }
                // The confirm dialog opens when an openid exists and either no ID card is needed,
                // or real name and ID number are also present. For example: openid set, ID needed,
                // ID number empty. That fails both parts and falls through to the ID-entry page
                // below.
                if ((StringUtil.isNotEmpty(withdrawInfoBean.getOpenId()) && !shouldWriteIdCard)
                        || (shouldWriteIdCard && StringUtil.isNotEmpty(withdrawInfoBean.getOpenId()) && StringUtil.isNotEmpty(withdrawInfoBean.getRealName()) && StringUtil.isNotEmpty(withdrawInfoBean.getIdNumber()))
                        ) {
                    // 1.微信已绑定 2.需要填写身份证 3.已有openId 真实姓名和身份证号
                    // 打开确认订单dialog
                    WithdrawDialog withdrawDialog = new WithdrawDialog(
                            AppManager.getInstance().currentActivity(),
                            withdrawInfoBean.getAvatarUrl(),
                            StringUtil.isNotEmpty(withdrawInfoBean.getNickName()) ? withdrawInfoBean.getNickName().replace("淘友", "") : "" + UserSessionManager.getInstance().getCurrentUserId(),
                            1
                    );

                    withdrawDialog.setOnBtnClickListener(new WithdrawDialog.OnBtnClickListener() {
                        @Override
                        public void onWithdrawClick() {
                            // Submits the order with the ID number, real name, openid and nickname
                            // already stored on the server, so no new input is collected.
                            MallRepository.getInstance()
                                    .commitOrder(
                                            productId,
                                            withdrawInfoBean.getIdNumber(),
                                            withdrawInfoBean.getRealName(),
                                            withdrawInfoBean.getOpenId(),
                                            withdrawInfoBean.getNickName()
                                    ).subscribe(new WebReturnSubscriber<String>() {
                                @Override
                                public void onWebReturnSuccess(String s) {
                                    CToast.success("下单成功");
                                    // On success, opens the mall product list built from the
                                    // stored ticket and the current user's id.
                                    UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();
                                    String ticket = UserPref.getInstance().getTicket();
                                    int userId = userInfoBean.getUserId();
                                    MallRouter.goMallActivity(MallUrlConfig.getInstance().getProductListUrl(ticket, userId));
                                }

                                @Override
                                public void onWebReturnFailure(String errMsg) {
                                    super.onWebReturnFailure(errMsg);
                                }
                            });
                        }

                        @Override
                        public void onWechatLayoutClick() {
                            // Tapping the account row leads to the same edit page as the no-dialog
                            // paths below, with the ID-entry version chosen when an ID card is
                            // required.
                            if (shouldWriteIdCard) {
                                MallRouter.goWriteWechatOrderActivity(
                                        true,
                                        productId,
                                        withdrawInfoBean.getOpenId(),
                                        withdrawInfoBean.getNickName(),
                                        withdrawInfoBean.getAvatarUrl(),
                                        withdrawInfoBean.getRealName(),
                                        withdrawInfoBean.getIdNumber(),
                                        withdrawInfoBean.isCanChangeWechat(),
                                        withdrawInfoBean.getMessage()
                                );
                            } else if (!shouldWriteIdCard) {
                                MallRouter.goWithdrawWechatActivity(
                                        true,
                                        productId,
                                        withdrawInfoBean.getOpenId(),
                                        withdrawInfoBean.getNickName(),
                                        withdrawInfoBean.getAvatarUrl(),
                                        withdrawInfoBean.getRealName(),
                                        withdrawInfoBean.getIdNumber(),
                                        withdrawInfoBean.isCanChangeWechat(),
                                        withdrawInfoBean.getMessage()
                                );
                            }
                        }
                    });
                    // The dialog is shown only on the confirm path; the other two paths open a
                    // full page instead.
                    withdrawDialog.show();
                } else if (shouldWriteIdCard) {
                    // 先打开绑定微信并填写身份证号界面（跳转）
                    MallRouter.goWriteWechatOrderActivity(
                            true,
                            productId,
                            withdrawInfoBean.getOpenId(),
                            withdrawInfoBean.getNickName(),
                            withdrawInfoBean.getAvatarUrl(),
                            withdrawInfoBean.getRealName(),
                            withdrawInfoBean.getIdNumber(),
                            withdrawInfoBean.isCanChangeWechat(),
                            withdrawInfoBean.getMessage()
                    );
                } else {
                    // 先打开绑定微信界面（跳转）
                    MallRouter.goWithdrawWechatActivity(
                            true,
                            productId,
                            withdrawInfoBean.getOpenId(),
                            withdrawInfoBean.getNickName(),
                            withdrawInfoBean.getAvatarUrl(),
                            withdrawInfoBean.getRealName(),
                            withdrawInfoBean.getIdNumber(),
                            withdrawInfoBean.isCanChangeWechat(),
                            withdrawInfoBean.getMessage()
                    );
                }
            }
        });
    }

    /**
     * 支付宝提现
     *
     * @param data js数据
     */
    private void AliWithdraw(Map<String, String> data) {
        // The Alipay path has three branches: inside an Alipay page, go straight to the Alipay
        // entry page; if an ID card is needed, check the server first; otherwise go straight to
        // the confirm dialog.
        String productId = data.get("productId");
        boolean shouldWriteIdCard = Boolean.parseBoolean(data.get("shouldWriteIdCard"));
        String inAliWebView = data.get("isAliPage");
        // Stays false when "isAliPage" is absent; when it is present, it becomes true only for the
        // text "true".
        boolean isAliPage = false;
        if (inAliWebView != null) {
            isAliPage = Boolean.parseBoolean(data.get("isAliPage"));
        }
        if (isAliPage) {
            //如果在支付宝页面，则唤起支付宝输入页面，绑定支付宝
            MallRouter.goWriteAliOrderActivity(false, productId);
        } else if (shouldWriteIdCard) {
            // 支付宝填写身份证号
            //判断是否已经填写了身份证信息
            UserRepository.getInstance().getWithdrawInfo().subscribe(new WebReturnSubscriber<WithdrawInfoBean>() {
                @Override
                public void onWebReturnSuccess(final WithdrawInfoBean withdrawInfoBean) {
                    if (StringUtil.isNotEmpty(withdrawInfoBean.getIdNumber())) {
                        // The ID number from the server is passed on so that it is sent with the
                        // order.
                        AliDraw(productId, withdrawInfoBean.getIdNumber());
                    } else {
                        // 先打开填写支付宝及身份证号界面（跳转）
                        MallRouter.goWriteAliOrderActivity(true, productId);
                    }
                }
            });
        } else {
            // 支付宝不填写身份证号
            AliDraw(productId, "");
        }
    }

    /**
     * 阿里提现
     *
     * @param productId 产品id
     * @param idCard    身份证号
     */
    private void AliDraw(String productId, String idCard) {
        // Uses the avatar and nickname from the stored Alipay info when there is any; otherwise
        // the avatar is empty and the user id stands in for the name.
        String avatarUri;
        final String alipayName;

        if (UserSessionManager.getInstance().getAliInfo() == null) {
            avatarUri = "";
            alipayName = "" + UserSessionManager.getInstance().getCurrentUserId();
        } else {
            avatarUri = UserSessionManager.getInstance().getAliInfo().getAliImage();
            alipayName = UserSessionManager.getInstance().getAliInfo().getAliNickname();
        }
        // Shows the name with 淘友 removed, or the user id if the name is empty; the last argument 2
        // picks the Alipay form of the dialog.
        WithdrawDialog withdrawDialog = new WithdrawDialog(AppManager.getInstance().currentActivity(), avatarUri, StringUtil.isNotEmpty(alipayName) ? alipayName.replace("淘友", "") : "" + UserSessionManager.getInstance().getCurrentUserId(), 2);
        withdrawDialog.setOnBtnClickListener(new WithdrawDialog.OnBtnClickListener() {
            @Override
            public void onWithdrawClick() {
                // The Alipay nickname goes in the third argument, the place the WeChat path fills
                // with the real name, and both trailing WeChat fields are sent empty.
                MallRepository.getInstance().commitOrder(productId, idCard, StringUtil.isNotEmpty(alipayName) ? alipayName : "", "", "")
                        .subscribe(new WebReturnSubscriber<String>() {
                            @Override
                            public void onWebReturnSuccess(String s) {
                                CToast.success("下单成功");
                                UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();
                                String ticket = UserPref.getInstance().getTicket();
                                int userId = userInfoBean.getUserId();
                                MallRouter.goMallActivity(MallUrlConfig.getInstance().getProductListUrl(ticket, userId));
                            }

                            @Override
                            public void onWebReturnFailure(String errMsg) {
                                super.onWebReturnFailure(errMsg);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                            }
                        });
            }

            @Override
            public void onWechatLayoutClick() {
                // Tapping the account row opens the Alipay entry page with false as the first
                // argument.
                MallRouter.goWriteAliOrderActivity(false, productId);
            }
        });
        withdrawDialog.show();
    }

    /**
     * 打开头条广告
     *
     * @param mapData js数据
     *                appId
     *                adId
     */
    private void openTouTiaoRewardVideo(Map<String, String> mapData) {
        // Both "appId" and "adId" must be non-empty; otherwise the page is told loaded "0" at once
        // and no ad is requested.
        String appId = mapData.get("appId");
        final String adId = mapData.get("adId");
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(adId)) {
            JsDataBean jsDataBean = new JsDataBean();
            jsDataBean.func = "flappybird";
            jsDataBean.params = new HashMap<>();
            jsDataBean.params.put("loaded", "0");
            mWebView.callHandler(mGson.toJson(jsDataBean), null);
            return;
        }
        // The cast is inside a try, so a current activity that is not a BaseActivity just skips
        // the progress dialog.
        try {
            ((BaseActivity) AppManager.getInstance().currentActivity()).showProgressDialog("资源加载中\r\n请稍后...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app id from the page is set on the shared ad manager before the ad loader is created
        // from it.
        TTAdManagerHolder.getInstance(ContextUtil.getContext())
                .setAppId(appId);
        TTAdNative ttAdNative = TTAdManagerHolder.getInstance(ContextUtil.getContext()).createAdNative(ContextUtil.getContext());

        // Asks for a vertical rewarded video for the given slot id, with a reward of 1 named
        // 额外游戏机会 and the current user id attached.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2)                         //请求广告数量
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("额外游戏机会") //奖励的名称
                .setRewardAmount(1)      //奖励的数量
                .setUserID(UserSessionManager.getInstance().getCurrentUserIdStr())//用户id
                .setOrientation(1)    //设置期望视频播放的方向
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
        // The same ad id and fixed code "2-18" are reported at each stage: "enter" here, then
        // "exposure", "click" or "over" from the callbacks below.
        AdSHit.adDataBirdEncourageVideo(adId, "2-18", "enter");
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // Load failure hides the progress dialog, shows a toast, tells the page loaded "0" and
            // reports "over", so the page can leave its waiting state.
            @Override
            public void onError(int code, String message) {
                try {
                    ((BaseActivity) AppManager.getInstance().currentActivity()).hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CToast.error("刚刚没找到有奖的视频 请晚些再来试试吧");

                JsDataBean jsDataBean = new JsDataBean();
                jsDataBean.func = "flappybird";
                jsDataBean.params = new HashMap<>();
                jsDataBean.params.put("loaded", "0");
                mWebView.callHandler(mGson.toJson(jsDataBean), null);
                AdSHit.adDataBirdEncourageVideo(adId, "2-18", "over");
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                try {
                    ((BaseActivity) AppManager.getInstance().currentActivity()).hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Exposure is reported as soon as the ad has loaded, before it is shown.
                AdSHit.adDataBirdEncourageVideo(adId, "2-18", "exposure");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Only here does the page learn loaded "1", when the video actually
                        // appears.
                        JsDataBean jsDataBean = new JsDataBean();
                        jsDataBean.func = "flappybird";
                        jsDataBean.params = new HashMap<>();
                        jsDataBean.params.put("loaded", "1");
                        mWebView.callHandler(mGson.toJson(jsDataBean), null);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdSHit.adDataBirdEncourageVideo(adId, "2-18", "click");
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad reports the same "over" stage as a load error.
                        AdSHit.adDataBirdEncourageVideo(adId, "2-18", "over");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    /**
                     * 奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }
                });
                // The interaction listener is set before the ad is shown, so onAdShow reaches the
                // page.
                ad.showRewardVideoAd(AppManager.getInstance().currentActivity());
            }

            @Override
            public void onRewardVideoCached() {
                //not use
            }
        });
    }

    /**
     * 支持沉浸式模式
     *
     * @param data js数据
     */
    private void supportImmerseMode(Map<String, String> data) {
        // Forwards the page's whole parameter map as the event payload, unchanged.
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("common/webView/immerse_nav_event", data));
    }

    /**
     * 打开分享
     *
     * @param data             参数
     * @param callBackFunction 回调
     */
    private void openRedShare(Map<String, String> data, CallBackFunction callBackFunction) {

        String materialId = data.get("materialId");
        String qqMaterialId = data.get("materialId_qq");
        // The page sends a general material id and a separate one for QQ.
        ShareManager.getInstance().openRedShare(materialId, qqMaterialId);
        // Registers for bus events and sets goShare, so the next return to the foreground tells
        // the page the share finished.
        EventBusManager.getInstance().register(this);
        goShare = true;
        CommonSHit.appShare("分享弹窗页", materialId);
    }

    /**
     * 显示签到成功弹窗
     *
     * @param data js数据
     */
    private void showNewsSignUpDialog(Map<String, String> data) {
        String goldCount = data.get("gold");
        NewsSignUpDialog.showDialog(AppManager.getInstance().currentActivity(), goldCount);
    }


    /**
     * Only the foreground tag does work, and goShare is checked before goNotificationSetting. Each
     * branch unregisters from the bus and clears its own flag, which makes the wait one-shot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent event) {
        switch (event.getTag()) {
            case "common/app/foreground_event":
                if (goShare) {
                    JsDataBean jsDataBean = new JsDataBean();
                    jsDataBean.func = "openRedShareSuc";
                    jsDataBean.params = new HashMap<>();
                    EventBusManager.getInstance().unregister(this);
                    // Tells the page the share finished by loading a pre-escaped bridge message
                    // straight into the web view, with func "openRedShareSuc", empty params and
                    // handler name "BENativeCallH5".
                    mWebView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('{\\\"data\\\":\\\"{\\\\\\\"func\\\\\\\":\\\\\\\"openRedShareSuc\\\\\\\",\\\\\\\"params\\\\\\\":{}}\\\",\\\"handlerName\\\":\\\"BENativeCallH5\\\"}');");
                    goShare = false;
                } else if (goNotificationSetting) {
                    // Checks the permission again after the user comes back from settings. Only if
                    // it is now on is task 39 claimed; the wait ends either way.
                    if (PermissionUtils.isNotificationEnabled(ContextUtil.getContext())) {
                        TaskCenterRepository.getInstance().taskAdd(39)
                                .subscribe(new WebReturnSubscriber<BrowserAddBean>() {
                                    @Override
                                    public void onWebReturnSuccess(BrowserAddBean browserAddBean) {
                                        AppManager.getInstance().currentActivity().finish();
                                        // On success the current activity closes and a toast shows
                                        // the gold amount returned by the server.
                                        CToast.success("完成任务+" + browserAddBean.getGold() + "金币");
                                    }
                                });
                    }
                    EventBusManager.getInstance().unregister(this);
                    goNotificationSetting = false;
                }
                break;
            case "common/app/background_event":
                break;
            default:
        }
    }

    /**
     * 通知授权
     */
    private void openNotificationAuth() {
        // If notifications are already on, the task is claimed at once; otherwise the settings
        // page opens and the claim waits for the foreground event.
        if (PermissionUtils.isNotificationEnabled(ContextUtil.getContext())) {
            TaskCenterRepository.getInstance().taskAdd(39)
                    .subscribe(new WebReturnSubscriber<BrowserAddBean>() {
                        @Override
                        public void onWebReturnSuccess(BrowserAddBean browserAddBean) {
                            AppManager.getInstance().currentActivity().finish();
                            CToast.success("完成任务+" + browserAddBean.getGold() + "金币");
                        }
                    });
        } else {
            PermissionUtils.goNotificationSettingActivity();
            EventBusManager.getInstance().register(this);
            goNotificationSetting = true;
        }
    }

    /**
     * show加载
     */
    private void showLoading() {
        try {
            // A current activity that is not a BaseActivity throws a ClassCastException here,
            // which is caught, so no loader is shown.
            BaseActivity baseActivity = (BaseActivity) AppManager.getInstance().currentActivity();
            baseActivity.showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hide加载
     */
    private void hideLoading() {
        try {
            // Uses the same cast-and-catch as showLoading, so hiding does nothing when the current
            // activity is not a BaseActivity.
            BaseActivity baseActivity = (BaseActivity) AppManager.getInstance().currentActivity();
            baseActivity.hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
