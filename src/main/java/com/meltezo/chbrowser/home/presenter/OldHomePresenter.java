/*
 * Presenter for the home screen that turns launch intents, menu taps, clipboard text and server
 * responses into calls on the view returned by getCView() or into router navigation. dealScheme
 * converts a JSON push payload or the intent's data URI into one scheme URI, records a push click,
 * then opens a page or loads a URL. The menu and share handlers record click or share events
 * alongside each action. Network streams are mostly composed with the view's untilEvent()
 * transformer before subscribing. The only shared state is mReadStatusBean, which getReadStatus
 * fills asynchronously and getReadStatusBean reads, so it is null until the first successful
 * response.
 */
package com.meltezo.chbrowser.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meltezo.base.application.BaseApplication;
import com.meltezo.base.helper.BaseEnvironmentHelper;
import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.contract.OldHomeContract;
import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.push.PushBean;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.share.ShareManager;
import com.meltezo.commonbusiness.utils.UriUtils;
import com.meltezo.commonbusiness.view.InviteShareDialog;
import com.meltezo.commonbusiness.view.ShareDialog;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.OpenFileUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.bean.ShareMaterialBean;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.feed.pref.FeedPref;
import com.meltezo.model.data.feed.repository.tt.TTNewsRepository;
import com.meltezo.model.data.mentor.MentorRepository;
import com.meltezo.model.data.mentor.bean.MasterUserInfoBean;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.UserCenterTaskStatusBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.model.net.params.BaseParams;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.reactivestreams.Publisher;

public class OldHomePresenter extends OldHomeContract.Presenter {

    //红包口令匹配
    private static Pattern mInviteCodePattern = Pattern.compile("HG\\d+");

    /**
     * Written only by a successful read-status response and never cleared, so a failed refresh
     * keeps the last value.
     */
    private ReadStatusBean mReadStatusBean;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; the date gate inside uploadPkgs limits the actual upload to the
        // first start of a day.
        uploadPkgs();
    }

    private void uploadPkgs() {
        boolean isFirstStart = CommonCPref.getInstance().isTodayFirstStartApp();
        if (isFirstStart) {
            AdRepository.getInstance().uploadPkgs();
            // Recorded right after the upload call without waiting on any result, so later starts
            // on the same day skip the upload.
            CommonCPref.getInstance().setPreStartAppDate();
        }
    }

    @Override
    public void dealScheme(Intent intent) {
        // A non-empty "data" extra is a push payload in JSON and takes precedence; only when it is
        // empty is the intent's data URI used.
        String data = intent.getStringExtra("data");
        Uri uri = null;
        if (StringUtil.isNotEmpty(data)) {
            try {
                PushBean pushBean = new Gson().fromJson(data, PushBean.class);
                // Type 1 builds an article scheme, type 2 an H5 scheme, type 3 uses the pushed
                // link itself; any other type, or a parse exception caught below, leaves uri null.
                switch (pushBean.getType()) {
                    case 1:
                        String params = "&url=" + Uri.encode(pushBean.getLinkUrl());
                        // Both branches carry articleId; push_id is appended only when the payload
                        // has no action.
                        if (StringUtil.isNotEmpty(pushBean.getAction())) {
                            params += "&articleId=" + pushBean.getArticleId();
                        } else {
                            params += "&articleId=" + pushBean.getArticleId();
                            params += "&push_id=" + pushBean.getPushId();
                        }
                        String scheme = SchemeDispatcher.getSchemeByPage(SchemeDispatcher.SchemePage.ARTICLE) + params;
                        uri = Uri.parse(scheme);
                        break;
                    case 2:
                        scheme = SchemeDispatcher.getSchemeByPage(SchemeDispatcher.SchemePage.H5) + "&url=" + Uri.encode(pushBean.getLinkUrl());
                        uri = Uri.parse(scheme);
                        break;
                    case 3:
                        // The extra values are joined with "&", so they become query parameters
                        // only when the pushed link already contains a "?" query.
                        scheme = pushBean.getLinkUrl()
                                + "&config_id=" + pushBean.getMsgConfigId()
                                + "&push_id=" + pushBean.getPushId();
                        uri = Uri.parse(scheme);
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            uri = intent.getData();
        }

        CLog.d("Jty", "首页处理scheme，uri = " + uri);
        // 推送投放统计
        if(SchemeDispatcher.isScheme(uri)){
            String pushId = uri.getQueryParameter("push_id");
            String configId = uri.getQueryParameter("config_id");
            String articleId = uri.getQueryParameter("articleId");
            if (StringUtil.isEmpty(configId)) {
                configId = "";
            }
            CommonSHit.appPushClick(configId,"noti",pushId,articleId);
        }

        // The click is counted before this return, so a home scheme is still recorded but then
        // needs no navigation.
        if (!SchemeDispatcher.isScheme(uri) || SchemeDispatcher.isHomeScheme(uri)) return;
        switch (SchemeDispatcher.SchemePage.getPageByUri(uri)) {
            case WEB:
                String url = uri.getQueryParameter("url");
                // The coin flag defaults to false when absent and picks which credit type is
                // passed with the URL.
                boolean coin = uri.getBooleanQueryParameter("coin", false);
                getCView().loadUrl(url, false, "", coin ? CreditParams.AD_CREDIT_URL_SEARCH_OPEN_URL_TYPE : CreditParams.AD_CREDIT_URL_NONE_TYPE);
                break;
            case H5:
                String h5Url = uri.getQueryParameter("url");
                LandingRouter.goSimpleLanding(h5Url, "");
                break;
            case ARTICLE:
                // Switches the view to information mode before opening the article landing.
                getCView().goInformationMode();
                String articleUrl = uri.getQueryParameter("url");
                String articleId = uri.getQueryParameter("articleId");
                goFeedNewsLanding(articleUrl, articleId);
                break;
            case SEARCH:
                getCView().goSearchActivity();
                break;
            case VIDEO_TAB:
                getCView().goVideoTab();
                break;
            default:
                // Every page not handled above is delegated to the dispatcher.
                SchemeDispatcher.dispatch(uri, "");
                break;
        }
    }

    /**
     * Without an article id the pushed URL opens directly; with one, the URL is rebuilt from
     * server config and the pushed URL is ignored, and nothing opens if the rebuilt URL is empty.
     */
    private void goFeedNewsLanding(String articleUrl, String articleId) {
        if (StringUtil.isEmpty(articleId)) {
            LandingRouter.goFeedNewsLandingFromPush(articleUrl);
        } else {
            getTaoNewsLandingUrl(articleId)
                    .subscribe(new CommonSubscriber<String>() {
                        @Override
                        public void onWebReturnSuccess(String s) {
                            if (StringUtil.isNotEmpty(s)) {
                                LandingRouter.goFeedNewsLandingFromPush(s);
                            }
                        }
                    });
        }
    }

    private Flowable<String> getTaoNewsLandingUrl(final String id) {
        return CommonRepository.getInstance().getConfig()
                .flatMap(new Function<ConfigBean, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(ConfigBean configBean) throws Exception {
                        if (!ObjUtils.isEmpty(configBean) && !StringUtil.isEmpty(configBean.getNewsUrl())) {
                            return RxUtil.createData(configBean.getNewsUrl()
                                    + "?id=" + id
                                    + "&userId=" + UserSessionManager.getInstance().getCurrentUserIdStr()
                                    + "&environment=" + (BaseEnvironmentHelper.isOnlineTest() ? "test" : "production")
                                    + "&baseKey=" + BaseParams.getBaskKey()
                                    + "&textSize=" + CommonCPref.getInstance().getNewsFontSize());
                        } else {
                            return RxUtil.createData("");
                        }
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().<String>untilEvent());
    }

    @Override
    public void loadMenuResource() {
        //首页广告
        UserRepository.getInstance().getBanner(3)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BannerAndPopupBean>() {
                    @Override
                    public void onWebReturnSuccess(BannerAndPopupBean bannerAndPopupBean) {
                        // Only the first banner is used, and only when the response, its list and
                        // that first entry are all non-empty; failures are ignored.
                        if (ObjUtils.isNotEmpty(bannerAndPopupBean) && ObjUtils.isNotEmpty(bannerAndPopupBean.getBanners()) && ObjUtils.isNotEmpty(bannerAndPopupBean.getBanners().get(0))) {
                            BannerAndPopupBean.BannerBean bannerBean = bannerAndPopupBean.getBanners().get(0);
                            getCView().setBottomMenuBanner(bannerBean.getIcon(), bannerBean.getLinkUrl(), bannerBean.getTitle());
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {

                    }
                });
        //签到状态
        UserRepository.getInstance().getUserCenterTaskStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserCenterTaskStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(UserCenterTaskStatusBean userCenterTaskStatusBean) {
                        if (userCenterTaskStatusBean != null) {
                            // Only the value 1 counts as signed in; any other value shows as not
                            // signed.
                            getCView().setSignStatus(userCenterTaskStatusBean.getIsSignIn() == 1);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                    }
                });
        //获取阅读状态
        getReadStatus();
    }

    @Override
    public void getTtToken() {
        String ttToken = FeedPref.getInstance().getTtToken();
        long ttExpireTime = FeedPref.getInstance().getTtTokenExpiresIn();
        if (StringUtil.isEmpty(ttToken) || DateUtils.getNowMills() >= ttExpireTime) {
            TTNewsRepository.getInstance().getTTToken();
        } else {
            CLog.d("leownn", "token 有效 ： " + ttToken + ", expireTime : " + ttExpireTime);
        }
    }

    @Override
    public void menuJump(BottomMenuItemBean menu) {
        if (ObjUtils.isEmpty(menu) || ObjUtils.isEmpty(menu.getMenu())) return;
        switch (menu.getMenu()) {
            case ADD_FAVORITE:
                getCView().saveFavorite();
                CommonSHit.appClick("首页", "添加书签");
                break;
            case FAVORITE:
                FunctionRouter.goFavoriteAndHistory(0);
                CommonSHit.appClick("首页", "书签");
                break;
            case HISTORY:
                FunctionRouter.goFavoriteAndHistory(1);
                CommonSHit.appClick("首页", "历史");
                break;
            case DOWNLOAD:
                FunctionRouter.goDownloadActivity();
                CommonSHit.appClick("首页", "下载管理");
                break;
            case REFRESH:
                // Reloads the page in web mode or refreshes the list otherwise, then also calls
                // refreshList.
                refresh();
                getCView().refreshList();
                CommonSHit.appClick("首页", "刷新");
                break;
            case SHARE:
                // No click event here; the share dialogs record their own share events.
                share();
                break;
            case SETTING:
                FunctionRouter.goSettingActivity();
                CommonSHit.appClick("首页", "设置");
                break;
            case EXIT:
                BaseApplication.getIns().exitApp();
                break;
        }
        getCView().hideMenu();
    }

    /**
     * Web mode reloads the current page; otherwise the list is refreshed.
     */
    private void refresh() {
        if (getCView().isWebMode()) {
            getCView().reload();
        } else {
            getCView().refreshList();
        }
    }

    /**
     * In web mode with an active tab that tab's page is shared; with no tab, or outside web mode,
     * the app invite dialog is used. A tab with an empty URL falls to shareWeb, which returns
     * without a dialog.
     */
    private void share() {
        if (getCView().isWebMode()) {
            WindowTabItem tabItem = getCView().getActiveTab();
            if (ObjUtils.isNotEmpty(tabItem)) {
                shareWeb(tabItem.getUrl(), tabItem.getTitle());
            } else {
                shareApp();
            }
        } else {
            shareApp();
        }
    }

    /**
     * The dialog reports item codes 0 to 5 and -1, and is dismissed after any click, including
     * case 4 before its network response arrives, so that copy happens later.
     */
    private void shareApp() {
        final InviteShareDialog dialog = new InviteShareDialog((Activity) getCView());
        dialog.setItemClickListener(new InviteShareDialog.ShareItemClickListener() {
            @Override
            public void onItemClick(int item) {
                switch (item) {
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
                        CommonRepository.getInstance().getShareMaterial("android_inviteurl")
                                .compose(getCView().untilEvent())
                                .subscribe(new WebReturnSubscriber<ShareMaterialBean>() {
                                    @Override
                                    public void onWebReturnSuccess(ShareMaterialBean shareMaterialBean) {
                                        StringBuilder stringBuilder = new StringBuilder(shareMaterialBean.getTitle() + shareMaterialBean.getLink());
                                        stringBuilder.append("?ch=").append(shareMaterialBean.getChannelId())
                                                .append("&cid=").append(UserSessionManager.getInstance().getCurrentUserId());
                                        if (BaseEnvironmentHelper.isOnlineTest())
                                            stringBuilder.append("&env=test");
                                        ClipboardUtils.copyText(stringBuilder.toString());
                                        CToast.success("复制成功");
                                    }
                                });
                        break;
                    case -1:
                        // Copies the invite code, e.g. user 12345 gives "HG12345", the form
                        // checkClipboard4Invite finds and strips back to "12345".
                        ClipboardUtils.copyText("HG" + UserSessionManager.getInstance().getCurrentUserId());
                        CToast.success("复制成功");
                        break;
                    case 5:
                        FunctionRouter.goInviteMaterialActivity();
                        break;
                }
                dialog.dismiss();
            }
        });
        // The dialog is shown on the UI thread after a 500 ms delay, and the page view is recorded
        // only when it actually shows.
        RxUtil.doInUIThreadDelay(new UITask() {
            @Override
            public void doInUIThread() {
                dialog.show();
                CommonSHit.appPageView("邀请收徒页分享弹窗");
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing for an empty URL. The dialog is built with options {0, 1}; items 0 and 1 share
     * the page and differ only in the boolean passed to shareWebPage, while items 2 and 3 only
     * record a share event.
     */
    private void shareWeb(final String url, final String title) {
        if (StringUtil.isEmpty(url)) return;
        final ShareDialog dialog = ShareDialog.Builder.with((Activity) getCView(), new int[]{0, 1}).build();
        dialog.setShareItemClickListener(new ShareDialog.ShareItemClickListener() {
            @Override
            public void onShareItemClick(int item) {
                switch (item) {
                    case 0:
                        WxSdkHelper.getInstance().shareWebPage(url, title, "我正在用趣热点看这个网页，分享给你！", null, true, new WxSdkHelper.ShareCallBack() {
                            @Override
                            public void shareResult(boolean result) {
                                // The result callback toasts success, or a cancellation message
                                // for any false result.
                                if (result) {
                                    CToast.success("分享成功");
                                } else {
                                    CToast.error("取消分享");
                                }
                            }
                        });
                        CommonSHit.appShare("首页", "微信");
                        break;
                    case 1:
                        WxSdkHelper.getInstance().shareWebPage(url, title, "我正在用趣热点看这个网页，分享给你！", null, false, new WxSdkHelper.ShareCallBack() {
                            @Override
                            public void shareResult(boolean result) {
                                if (result) {
                                    CToast.success("分享成功");
                                } else {
                                    CToast.error("取消分享");
                                }
                            }
                        });
                        CommonSHit.appShare("首页", "朋友圈");
                        break;
                    case 2:
                        CommonSHit.appShare("首页", "QQ");
                        break;
                    case 3:
                        CommonSHit.appShare("首页", "QQ空间");
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void checkUpdate() {
        CommonRepository.getInstance().checkUpdate(false)
                .subscribe(new WebReturnSubscriber<UpdateBean>() {
                    @Override
                    public void onWebReturnSuccess(UpdateBean updateBean) {
                        if (updateBean.getFlag() != 0) {
                            CLog.d("checkUpdate", "检查更新");
                            CLog.d("checkUpdate", "新版本:" + updateBean.getVersion());
                            CLog.d("checkUpdate", "描述:" + updateBean.getDesc());
                            CLog.d("checkUpdate", "更新类型:" + updateBean.getFlag());
                            getCView().showUpDateDialog(updateBean);
                        }
                    }
                });
    }

    @Override
    public void loadImgAlert() {
        UserRepository.getInstance().getBanner(2)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BannerAndPopupBean>() {
                    @Override
                    public void onWebReturnSuccess(BannerAndPopupBean bannerAndPopupBean) {
                        if (bannerAndPopupBean != null && ObjUtils.isNotEmpty(bannerAndPopupBean.getBanners())) {
                            getCView().showImgAlert(bannerAndPopupBean.getBanners().get(0));
                        }
                        CommonCPref.getInstance().setPopUpImg(true);
                    }
                });
    }

    @Override
    public void update(String updateUrl, final UpdateDialog updateDialog) {
        // The local file name is guessed from the URL alone, passing no content disposition or
        // MIME type.
        String fileName = URLUtil.guessFileName(updateUrl, null, null);
        DownloadManager.getInstance().startDownload(updateUrl, fileName, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // An unknown or zero total skips the update. Multiplying by 1.0f first avoids
                // integer division: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25, where int
                // division would give 0.
                if (totalBytes > 0) {
                    int progress = (int) (1.0f * soFarBytes / totalBytes * 100);
                    updateDialog.setProgress(progress);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Forces the bar to 100 before handing the downloaded file at the task's path to
                // the opener.
                updateDialog.setProgress(100);
                OpenFileUtils.getInstance().openFile(new File(task.getPath()));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Errors and warnings both put the dialog in its error state; pending and paused
                // events are ignored.
                updateDialog.onError();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                updateDialog.onError();
            }

        });
    }

    @Override
    public boolean checkClipboard4Invite() {
        if (!UserSessionManager.isAlreadyLogin()) {
            CharSequence text = ClipboardUtils.getText();
            if (!StringUtil.isNotEmpty(text)) {
                return false;
            }
            Matcher matcher = mInviteCodePattern.matcher(text);
            if (matcher.find()) {
                String code = matcher.group();
                // "join HG12345 now" matches "HG12345", and removing "HG" leaves "12345" as the
                // master id to look up.
                MentorRepository.getInstance().getMasterUserInfo(code.replace("HG", "")).compose(getCView().untilEvent())
                        .subscribe(new WebReturnSubscriber<MasterUserInfoBean>() {
                            @Override
                            public void onWebReturnSuccess(MasterUserInfoBean masterUserInfoBean) {
                                String avatarUrl;
                                // Falls back to the default user drawable when there is no avatar,
                                // and to the numeric user id when there is no nickname.
                                if (StringUtil.isNotEmpty(masterUserInfoBean.getAvatarUrl())) {
                                    avatarUrl = masterUserInfoBean.getAvatarUrl();
                                } else {
                                    avatarUrl = UriUtils.getUriFromDrawableRes(R.drawable.icon_user_default).toString();
                                }
                                String nickName = StringUtil.isNotEmpty(masterUserInfoBean.getNickName()) ?
                                        masterUserInfoBean.getNickName() :
                                        ("" + masterUserInfoBean.getUserId());
                                getCView().showInviteRedPacket(avatarUrl, nickName);
                            }

                            @Override
                            public void onWebReturnFailure(String errorMessage) {
                                // A failed lookup still shows the red packet popup, with empty
                                // avatar and name.
                                getCView().showInviteRedPacket("", "");
                            }
                        });
                return true;
            }
        }
        return false;
    }

    @Override
    public void checkClipboard4Search() {
        CharSequence text = ClipboardUtils.getText();
        if (!TextUtils.isEmpty(text) && !mInviteCodePattern.matcher(text).find() && !text.toString().equals(CommonCPref.getInstance().getClipboardContentHome()) && (text.toString().startsWith("http://") || text.toString().startsWith("https://"))) {
            String title = "您复制的链接";
            String btnText = "打开";
            getCView().showClipboardPop(title, text, btnText);
            CommonCPref.getInstance().setClipboardContentHome(text.toString());
        }
    }

    /**
     * Stores the response in mReadStatusBean for getReadStatusBean; a failed request leaves the
     * old value.
     */
    private void getReadStatus() {
        CreditRepository.getInstance().getReadStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(ReadStatusBean readStatusBean) {
                        mReadStatusBean = readStatusBean;
                    }
                });
    }

    @Override
    public ReadStatusBean getReadStatusBean() {
        // May return null when no read status has arrived yet.
        return mReadStatusBean;
    }
}
