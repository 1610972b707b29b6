/*
 * Implements the home-screen presenter by turning repository Flowables into calls on
 * HomeContract.View. It routes push payloads and intent URIs to landing pages and loads the
 * bottom-menu banner, sign-in state, read status and popup image. It also checks for app updates,
 * downloads them and detects invite codes on the clipboard. The dog entrance is refreshed by a
 * self-rescheduling countdown held in mCountdownDisposable, which onDestroy cancels while also
 * resetting the loaded flag; most network subscriptions are composed with the view's untilEvent()
 * transformer.
 */
package com.meltezo.chbrowser.home.presenter;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.meltezo.base.helper.BaseEnvironmentHelper;
import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.contract.HomeContract;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.push.PushBean;
import com.meltezo.commonbusiness.utils.UriUtils;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.ApplicationConfig;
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
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.dog.DogRepository;
import com.meltezo.model.data.dog.bean.DogEntranceBean;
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
import com.meltezo.router.landing.LandingRouter;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.reactivestreams.Publisher;

public class HomePresenter extends HomeContract.Presenter {

    /**
     * Matches HG followed by one or more digits; find() takes the first such run anywhere in the
     * clipboard text, e.g. "code HG123 now" yields HG123, and stripping HG leaves 123.
     */
    private static Pattern mInviteCodePattern = Pattern.compile("HG\\d+");
    /**
     * Set from getReadStatus()'s success callback; stays null until that request succeeds.
     */
    private ReadStatusBean mReadStatusBean;
    /**
     * Pending delayed dog-entrance refresh; cleared and disposed only through destroyCountdown().
     */
    private Disposable mCountdownDisposable;
    /**
     * False until the first successful dog-entrance response; while false, getDogEntrance sends
     * type 0 whatever its argument is, and onDestroy sets it back to false.
     */
    private boolean isLoadDogEntrance = false;

    @Override
    public void onStart() {
        super.onStart();
        uploadPkgs();
    }

    private void uploadPkgs() {
        boolean isFirstStart = CommonCPref.getInstance().isTodayFirstStartApp();
        // Runs only when the preference reports today's first start, then stores the start date so
        // a second onStart on the same day skips the upload.
        if(isFirstStart) {
            AdRepository.getInstance().uploadPkgs();
            CommonCPref.getInstance().setPreStartAppDate();
        }
    }

    @Override
    public void dealScheme(Intent schemeIntent) {
        // A non-empty "data" extra is parsed as push JSON and turned into a scheme URI; otherwise
        // the intent's own data URI is used as is.
        String pushData = schemeIntent.getStringExtra("data");
        Uri uri = null;
        if (StringUtil.isNotEmpty(pushData)) {
            try {
                PushBean bean = new Gson().fromJson(pushData, PushBean.class);
                // Type 1 builds an ARTICLE scheme carrying article id, adding push_id only when
                // the payload has no action; type 2 builds an H5 scheme; type 3 appends config_id
                // and push_id to the link URL; any other type leaves uri null.
                switch (bean.getType()) {
                    case 1: //资讯数据
                        // The link URL is percent-encoded so its own ? and & do not split the
                        // outer query, e.g. a/b?p=1 becomes a%2Fb%3Fp%3D1.
                        String params = "&url=" + Uri.encode(bean.getLinkUrl());
                        if (StringUtil.isNotEmpty(bean.getAction())) {
                            params = params + "&articleId=" + bean.getArticleId();
                        } else {
                            params = params + "&articleId=" + bean.getArticleId();
                            params = params + "&push_id=" + bean.getPushId();
                        }
                        String param = params;
                        String newsUri = SchemeDispatcher.getSchemeByPage(SchemeDispatcher.SchemePage.ARTICLE) + param;
                        uri = Uri.parse(newsUri);
                        break;
                    case 2: //打开网页
                        String webUri = SchemeDispatcher.getSchemeByPage(SchemeDispatcher.SchemePage.H5) + "&url=" + Uri.encode(bean.getLinkUrl());
                        uri = Uri.parse(webUri);
                        break;
                    case 3://自定义数据
                        // The link URL is concatenated unencoded, so config_id and push_id are
                        // read back as query parameters only if it already contains a query.
                        String customPush = bean.getLinkUrl() + "&config_id=" + bean.getMsgConfigId() + "&push_id=" + bean.getPushId();
                        uri = Uri.parse(customPush);
                        break;
                }
            } catch (Exception e) {
                // A parse failure or a null bean is only logged; uri keeps its value, which is
                // null unless the switch already assigned it.
                e.printStackTrace();
            }
        } else {
            uri = schemeIntent.getData();
        }
        CLog.d("Jty", "首页处理scheme，uri = " + uri);
        // Every scheme URI, the home scheme included, is reported as a push click; a missing
        // config_id is sent as an empty string, while push_id and articleId may be null.
        if (SchemeDispatcher.isScheme(uri)) {
            String pushId = uri.getQueryParameter("push_id");
            String configId = uri.getQueryParameter("config_id");
            String articleId = uri.getQueryParameter("articleId");
            if (StringUtil.isEmpty(configId)) {
                configId = "";
            }
            CommonSHit.appPushClick(configId, "noti", pushId, articleId);
        }

        // The home scheme is reported above but not routed; every other scheme page goes to its
        // landing below.
        if (SchemeDispatcher.isScheme(uri) && !SchemeDispatcher.isHomeScheme(uri)) {
            SchemeDispatcher.SchemePage page = SchemeDispatcher.SchemePage.getPageByUri(uri);
            switch (page) {
                case WEB:
                    String url = uri.getQueryParameter("url");
                    // coin=true selects the search-open credit type for the web landing page; a
                    // missing or false coin selects the none type.
                    boolean needCoin = uri.getBooleanQueryParameter("coin", false);
                    LandingRouter.goWebLandingActivity(url, needCoin ? CreditParams.AD_CREDIT_URL_SEARCH_OPEN_URL_TYPE : CreditParams.AD_CREDIT_URL_NONE_TYPE, true, "");
                    break;
                case H5:
                    String url1 = uri.getQueryParameter("url");
                    LandingRouter.goSimpleLanding(url1, "");
                    break;
                case ARTICLE:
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
                // Pages without a case here are handed to SchemeDispatcher.dispatch with an empty
                // second argument.
                default:
                    SchemeDispatcher.dispatch(uri, "");
                    break;
            }
        }
    }

    private void goFeedNewsLanding(String articleUrl, String articleId) {
        // With an article id, the landing URL is built asynchronously from config; an empty result
        // from getTaoNewsLandingUrl opens nothing.
        if (StringUtil.isEmpty(articleId)) {
            //没有articleId，直接打开传入的url
            LandingRouter.goFeedNewsLandingFromPush(articleUrl);
        } else {
            //用articleId拼接资讯落地页url后再打开
            getTaoNewsLandingUrl(articleId).subscribe(new CommonSubscriber<String>() {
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
        return CommonRepository.getInstance()
                .getConfig()
                .flatMap(new Function<ConfigBean, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(ConfigBean bean) throws Exception {
                        // Builds the news URL plus id, current user id, environment, base key and
                        // font size, e.g. news URL N and id 42 give N?id=42&userId=...;
                        // environment is test when isOnlineTest() is true, otherwise production. A
                        // null config or empty news URL yields an empty string instead of an
                        // error.
                        boolean isConfigValid = !ObjUtils.isEmpty(bean) && !StringUtil.isEmpty(bean.getNewsUrl());
                        return isConfigValid ? RxUtil.<String>createData(
                                bean.getNewsUrl() + "?id=" + id + "&userId=" + UserSessionManager.getInstance().getCurrentUserIdStr() +
                                        "&environment=" + (BaseEnvironmentHelper.isOnlineTest() ? "test" : "production") +
                                        "&baseKey=" + BaseParams.getBaskKey()+"&textSize="+CommonCPref.getInstance().getNewsFontSize()
                        ) : RxUtil.<String>createData("");
                    }
                })
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(getCView().<String>untilEvent());
    }

    @Override
    public void loadMenuResource() {
        // Starts three independent requests whose results can arrive in any order: getBanner(3)
        // for the bottom menu, the user-center task status for the sign badge, and the read
        // status.
        UserRepository.getInstance().getBanner(3)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BannerAndPopupBean>() {
                    @Override
                    public void onWebReturnSuccess(final BannerAndPopupBean data) {
                        // Only the first banner is used; a null response, empty list or null first
                        // element leaves the menu unchanged, and failures are ignored.
                        if (ObjUtils.isNotEmpty(data) && ObjUtils.isNotEmpty(data.getBanners()) && ObjUtils.isNotEmpty(data.getBanners().get(0))) {
                            final BannerAndPopupBean.BannerBean bean = data.getBanners().get(0);
                            getCView().setBottomMenuBanner(bean.getIcon(), bean.getLinkUrl(), bean.getTitle());

                        }
                    }

                    @Override
                    public void onWebReturnFailure(String message) {

                    }
                });
        UserRepository.getInstance().getUserCenterTaskStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserCenterTaskStatusBean>() {

                    @Override
                    public void onWebReturnSuccess(UserCenterTaskStatusBean bean) {
                        if (bean != null) {
                            // Signed in only when isSignIn equals 1; any other value passes false.
                            getCView().setSignStatus(bean.getIsSignIn() == 1);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String message) {
                        super.onWebReturnFailure(message);
                    }
                });
        getReadStatus();
    }

    @Override
    public void getTtToken() {
        //判断TT 的token 是否失效，如果失效的话，重新获取
        String ttToken = FeedPref.getInstance().getTtToken();
        long ttExpireTime = FeedPref.getInstance().getTtTokenExpiresIn();
        // The cached token is kept only while it is non-empty and the current millis are before
        // the stored expiry, e.g. expiry 1000 with now 999 returns early, while now 1000
        // refetches.
        if (StringUtil.isNotEmpty(ttToken) && DateUtils.getNowMills() < ttExpireTime) {
            CLog.d("leownn", "token 有效, expireTime : " + ttExpireTime);
            return;
        }
        TTNewsRepository.getInstance().getTTToken();
    }

    @Override
    public void checkUpdate() {
        CommonRepository.getInstance().checkUpdate(false)
                .subscribe(new WebReturnSubscriber<UpdateBean>() {
                    @Override
                    public void onWebReturnSuccess(UpdateBean updateBean) {
                        // A flag of 0 shows nothing; any non-zero flag is logged and the whole
                        // bean goes to the view.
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
    public void checkReport() {
        String lastReportVersion = CommonCPref.getInstance().getLastVersion();
        // Reports only when a version was stored before and differs from the running one, e.g.
        // stored A and running B reports once; the first run stores the version without reporting,
        // and every call stores the running version.
        if (StringUtil.isNotEmpty(lastReportVersion) && !lastReportVersion.equals(ApplicationConfig.getVersionName())) {
            CommonRepository.getInstance()
                    .updateReport()
                    .subscribe();
        }
        CommonCPref.getInstance().setLastVersion(ApplicationConfig.getVersionName());
    }

    @Override
    public void loadImgAlert() {
        //加载首页弹窗图片
        UserRepository.getInstance().getBanner(2)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BannerAndPopupBean>() {
                    @Override
                    public void onWebReturnSuccess(BannerAndPopupBean data) {
                        // Only the first popup banner is shown.
                        if (data != null && ObjUtils.isNotEmpty( data.getBanners() )) {
                            getCView().showImgAlert( data.getBanners().get(0) );
                        }
                        // The popup flag is set after any successful response, even one with no
                        // banners.
                        CommonCPref.getInstance().setPopUpImg( true );
                    }
                });
    }

    @Override
    public void update(String url, final UpdateDialog updateDialog) {
        // The name is guessed from the URL alone, without a content disposition or MIME type.
        String fileName = URLUtil.guessFileName(url, null, null);
        DownloadManager.getInstance().startDownload(url, fileName, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (totalBytes > 0) {
                    // The percent comes from byte counts, e.g. 512 of 2048 gives 25, and float
                    // math keeps it from truncating to 0; updates are skipped while the total is 0
                    // or less.
                    int p = (int) (soFarBytes * 1.0f / totalBytes * 100);
                    updateDialog.setProgress(p);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Sets 100 regardless of the last reported progress, then opens the file at the
                // task's path.
                updateDialog.setProgress(100);
                OpenFileUtils.getInstance().openFile(new File(task.getPath()));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Both error and warn report failure to the dialog in the same way.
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
        // Only a logged-out user is checked. Returns true as soon as a code is found, before the
        // inviter lookup finishes, and false when logged in, when the clipboard is empty or when
        // nothing matches.
        if (!UserSessionManager.isAlreadyLogin()) {
            CharSequence text = ClipboardUtils.getText();
            if (StringUtil.isNotEmpty(text)) {
                Matcher matcher = mInviteCodePattern.matcher(text);
                if (matcher.find()) {
                    String token = matcher.group();
                    // Only the digits after HG are sent to the inviter lookup.
                    MentorRepository.getInstance().getMasterUserInfo(token.replace("HG", ""))
                            .compose(getCView().untilEvent())
                            .subscribe(new WebReturnSubscriber<MasterUserInfoBean>() {
                                @Override
                                public void onWebReturnSuccess(MasterUserInfoBean masterUserInfoBean) {
                                    // Falls back to the default avatar drawable's URI when the
                                    // avatar is empty, and to the user id as text when the
                                    // nickname is empty.
                                    String icon;
                                    if (StringUtil.isNotEmpty(masterUserInfoBean.getAvatarUrl())) {
                                        icon = masterUserInfoBean.getAvatarUrl();
                                    } else {
                                        icon = UriUtils.getUriFromDrawableRes(R.drawable.icon_user_default).toString();
                                    }
                                    String name = StringUtil.isNotEmpty(masterUserInfoBean.getNickName()) ? masterUserInfoBean.getNickName() : masterUserInfoBean.getUserId() + "";
                                    getCView().showInviteRedPacket(icon, name);
                                }

                                @Override
                                public void onWebReturnFailure(String message) {
                                    // On failure the view still gets the red packet call, with an
                                    // empty icon and name.
                                    getCView().showInviteRedPacket("", "");
                                }
                            });
                    return true;
                }
            }
        }
        return false;
    }

    private void getReadStatus() {
        CreditRepository.getInstance().getReadStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {

                    @Override
                    public void onWebReturnSuccess(ReadStatusBean bean) {
                        mReadStatusBean = bean;
                    }
                });
    }

    @Override
    public void getDogEntrance(final int show_type) {
        // The first request after creation or onDestroy sends 0; after any success the caller's
        // show_type passes through, e.g. the countdown's getDogEntrance(1) sends 1.
        int type = isLoadDogEntrance ? show_type : 0;
        DogRepository.getInstance().entrance(type)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<DogEntranceBean>() {
                    @Override
                    public void onWebReturnSuccess(DogEntranceBean data) {
                        // Marked loaded on any success, even with empty data, so later calls use
                        // show_type.
                        isLoadDogEntrance = true;
                        if (ObjUtils.isNotEmpty(data)) {
                            getCView().showDogView(data);
                            // Each non-empty response schedules the next refresh from its own
                            // countdown, chaining refreshes for as long as the server returns a
                            // positive value.
                            startDogFoodCountdown(data.getChangeCountDown());
                        }
                    }
                });
    }

    private void startDogFoodCountdown(int sec) {
        // Cancels the tracked refresh first so only one countdown is held; a value of 0 or less
        // ends the chain.
        destroyCountdown();
        if (sec > 0) {
            // After sec seconds, on the UI thread, requests the entrance again with type 1; the
            // delay is also composed with the view's untilEvent() transformer.
            mCountdownDisposable = RxUtil.doInUIThreadDelay(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    getDogEntrance(1);
                }
            }, sec, TimeUnit.SECONDS, getCView().untilEvent());
        }
    }

    private void destroyCountdown() {
        if (mCountdownDisposable != null) {
            mCountdownDisposable.dispose();
            mCountdownDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending refresh and resets the flag so the next load starts again with type
        // 0.
        destroyCountdown();
        isLoadDogEntrance = false;
    }

}
