/*
 * Drives a feed home page. It fills the user header with name, credit and gold, shows a grid of
 * shortcut cards, runs a chest or read-reward status widget, and shows a red-packet badge with
 * live countdowns. Each repository call is an Rx stream bound to the view lifecycle through
 * untilEvent(), and each result is pushed into a getCView() setter. The callbacks share the fields
 * mShouldOpenChest, mReadStatus, mChestOrder and mBadgeIsShowNews, plus two countdown disposables.
 * Because the chest request and the read-status request are independent, the status widget depends
 * on which one answers first. A JSON list of clicked card URLs in CommonCPref links card guidance,
 * card clicks and the daily cleanup.
 */
package com.meltezo.chbrowser.feed.presenter;

import android.net.Uri;
import android.util.Base64;

import com.meltezo.android.jni.NativeJni;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.contract.FeedPageContract;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.utils.UriUtils;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.MiniAdBean;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.CardAdBean;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.miniprogram.MiniProgramRepository;
import com.meltezo.model.data.miniprogram.bean.ConfigIncomeBean;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.data.task.bean.BrowserAddBean;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.UserCenterTaskStatusBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.database.dao.HomeGuideDaoUtil;
import com.meltezo.model.database.entity.HomeGuide;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.model.net.encrypt.AESCoder;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.search.SearchRouter;
import com.meltezo.router.user.UserRouter;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Relies on getCView(), mContext and onDestroy() from the contract base presenter; every
 * subscription here goes through getCView().untilEvent().
 */
@Deprecated
public class FeedPagePresenter extends FeedPageContract.Presenter {

    /**
     * Shared parser for the clicked-card URL list; the card cache code creates its own Gson
     * instances instead.
     */
    private Gson mGson = new Gson();

    /**
     * Set only by refreshChestStatus; while true, the read-status callback in showBadge leaves the
     * status widget and mReadStatus untouched so the chest stays visible.
     */
    private boolean mShouldOpenChest;
    /**
     * Assigned in dealAdConfig from the server config. It also decides whether countdown ticks and
     * read-status results may write the badge text.
     */
    private boolean mBadgeIsShowNews;//小红点是否展示新闻或活动

    /**
     * Treasure order taken from the last status that had a waiting chest; openChest sends it. A
     * later status without a chest does not reset it.
     */
    private int mChestOrder;

    /**
     * Shows the cached user at once, but only for a normal user; any other session passes null,
     * which makes renderUserInfo show the error toast. A network refresh then follows.
     */
    @Override
    public void initUserInfo() {
        renderUserInfo(UserSessionManager.isNormalUser() ? UserSessionManager.getInstance().getCurrentUser() : null);
        //获取用户信息最新数据并刷新
        refreshUserInfo();
    }

    /**
     * Runs on the RxUtil schedulers. Failures fall to the default WebReturnSubscriber handling, so
     * the header keeps whatever was rendered before.
     */
    private void refreshUserInfo() {
        UserSessionManager.getInstance().getUserInfoDetail()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().<WebReturn<UserInfoBean>>untilEvent())
                .subscribe(
                        new WebReturnSubscriber<UserInfoBean>() {
                            @Override
                            public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                                renderUserInfo(userInfoBean);
                            }
                        }
                );
    }

    /**
     * Reloads the cards and the chest state every time the page resumes, so server-side changes
     * appear without a restart.
     */
    @Override
    public void onResume() {
        loadCards();
        refreshChestStatus();
    }

    /**
     * 渲染用户信息
     *
     * @param userInfoBean 用户信息
     */
    private void renderUserInfo(UserInfoBean userInfoBean) {
        // An empty or null bean stops here after the toast, so the header keeps its previous text.
        if (ObjUtils.isEmpty(userInfoBean)) {
            CToast.error(R.string.ticket_error);
            return;
        }

        if (mDf == null) {
            mDf = new DecimalFormat("######0.00");
        }

        // Gold and the credit string are placed into format resources; a blank nickname falls back
        // to the default-name resource.
        String gold = String.format(ResourceUtil.getString(R.string.gold_format),
                ObjUtils.isNotEmpty(userInfoBean) ? userInfoBean.getGold() : "0");
        String credit = String.format(ResourceUtil.getString(R.string.credit_format),
                ObjUtils.isNotEmpty(userInfoBean) ? userInfoBean.getDoubleStringCredit() : "0.00");
        String name = StringUtil.isEmpty(userInfoBean.getNickName()) ?
                ResourceUtil.getString(R.string.default_user_name)
                : userInfoBean.getNickName();
        // Every header render also re-queries the chest, so a user-info refresh keeps the status
        // widget current.
        getCView().setUserInfoText(name, credit, gold);
        //宝箱状态
        refreshChestStatus();
    }

    //阅读领金币状态，0-宝箱，1-阅读领金币，2-可领金币，次数已用完，3-今日已完成
    public static final int STATUS_CHEST = 0;
    public static final int STATUS_READ_GIFT = 1;
    public static final int STATUS_READ_WAIT = 2;
    public static final int STATUS_READ_DONE = 3;

    /**
     * Last status pushed to the view, read back through getReadStatus. It starts at 0, which
     * equals STATUS_CHEST.
     */
    private int mReadStatus;

    /**
     * When a chest is waiting, this raises the flag, shows the chest state and stores its order.
     * Otherwise it only lowers the flag and leaves the widget for showBadge's read-status callback
     * to set. A failure lowers the flag too.
     */
    @Override
    public void refreshChestStatus() {
        UserRepository.getInstance().getUserCenterTaskStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserCenterTaskStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(UserCenterTaskStatusBean userCenterTaskStatusBean) {
                        if (userCenterTaskStatusBean.isWaitTreasure()) {
                            mShouldOpenChest = true;
                            //等待开启宝箱
                            getCView().setStatus(STATUS_CHEST, "");
                            mReadStatus = STATUS_CHEST;
                            //待领取的宝箱的order
                            mChestOrder = userCenterTaskStatusBean.getTreasureOrder();
                        } else {
                            mShouldOpenChest = false;
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        mShouldOpenChest = false;
                    }
                });
    }

    /**
     * Income config cached by openMiniProgram. It stays null until the first non-null result and
     * supplies the channel, client name and open type for later mini-program launches.
     */
    private ConfigIncomeBean mConfigIncomeBean;

    @Deprecated
    private void dealUserStatus(UserCenterTaskStatusBean bean, String date) {
        boolean signInNeverClick = false;
        boolean redPacketOnTheWayNeverClick = false;
        if (bean != null) {
            signInNeverClick = bean.getIsSignIn() == 0
                    && !DateUtils.isToday(CommonCPref.getInstance().getGoSignTime());
            redPacketOnTheWayNeverClick = bean.getHasTaskDisciple() > 0
                    && !DateUtils.isToday(CommonCPref.getInstance().getEnterRedPacketOnTheWayTime());
        }
        if (!signInNeverClick && !redPacketOnTheWayNeverClick && CommonCPref.getInstance().hasEnterTaskCenter()
                && CommonCPref.getInstance().hasEnterMall()) {
        }
    }

    /**
     * Created on first renderUserInfo and released in onDestroy.
     */
    private DecimalFormat mDf;

    /**
     * Fallback chain used when the network gives no cards: the cached JSON from the last good load
     * comes first, then the built-in list. A missing cache, an empty card list or a parse
     * exception all lead to the built-in list.
     */
    private void initCacheCards() {
        String jsonString = CommonCPref.getInstance().getHomeCardCache();
        try {
            HomeCardBean bean = new Gson().fromJson(jsonString, HomeCardBean.class);
            if(bean != null && bean.getCards() != null && bean.getCards().size() > 0){
                getCView().handleCardData(bean.getCards());
            } else {
                initLocalCards();
            }
        } catch (Exception e) {
            initLocalCards();
        }

    }

    /**
     * Pairs entry i of the websit_name array with WEBSITE_ICONS[i] and WEBSITE_URLS[i], so both
     * arrays need at least as many entries as the name array. Ids and order are 1-based (i = 0
     * gives id 1), and urlType 1 sends clicks down the H5 branch of onCardClick.
     */
    private void initLocalCards() {
        List<HomeCardBean.Card> list = new ArrayList<>();
        String[] websiteName = ResourceUtil.getStringArray(R.array.websit_name);
        for (int i = 0; i < websiteName.length; i++) {
            HomeCardBean.Card bean = new HomeCardBean.Card();
            bean.setTitle(websiteName[i]);
            bean.setIcon(UriUtils.getUriFromDrawableRes(WEBSITE_ICONS[i]).toString());
            bean.setUrl(WEBSITE_URLS[i]);
            bean.setUrlType(1);
            bean.setId(i + 1);
            bean.setCardOrder(i + 1);
            list.add(bean);
        }
        getCView().handleCardData(list);
    }

    /**
     * A successful, non-empty response is shown, cached as JSON, optionally given one guide
     * animation, and then passed to the view again with the guide flags. An empty response or a
     * failure falls back to initCacheCards.
     */
    @Override
    public void loadCards() {
        CommonRepository.getInstance().getHomeCards()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<HomeCardBean>() {
                    @Override
                    public void onWebReturnSuccess(HomeCardBean homeCardBean) {
                        if(homeCardBean != null && homeCardBean.getCards() != null && homeCardBean.getCards().size() > 0){
                            getCView().handleCardData(homeCardBean.getCards());
                            try {
                                // Serialized before cardsAddGuide changes the cards, so the cached
                                // JSON carries the server values and not the local guide flags. A
                                // write error is only printed.
                                CommonCPref.getInstance().setHomeCardCache(new Gson().toJson(homeCardBean));
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            // Guidance runs only while the server marks it valid and uses remain.
                            // For example, usedTimes 2 of total 3 adds a guide, while 3 of 3 does
                            // not.
                            if(homeCardBean.isGuideValid() && homeCardBean.getUsedTimes() < homeCardBean.getTotal()){
                                cardsAddGuide(homeCardBean.getCards());
                            }
                            getCView().handleCardData(homeCardBean.getCards());
                        } else {
                            initCacheCards();
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        initCacheCards();
                    }
                });
    }

    //更新卡片列表 注入引导数据
    private void cardsAddGuide(List<HomeCardBean.Card> cards){
        //已经被引导过的卡片集合
        String clicks = CommonCPref.getInstance().getHomeCardClick();
        List<String> guided;
        try {
            guided = mGson.fromJson(clicks, new TypeToken<List<String>>(){}.getType());
        } catch (Exception e){
            e.printStackTrace();
            CLog.e("加载已经引导过的卡片列表时发生错误");
            return;
        }

        //可以被注入引导动画的卡片
        ArrayList<HomeCardBean.Card> invalidCards = new ArrayList<>();
        for (HomeCardBean.Card card : cards) {
            card.setGuideValid(true);
            if(card.getGuide() != 1){
                continue;
            }

            //排除之前已点击过展示动画的卡片
            if(guided == null || !guided.contains(card.getUrl())){
                invalidCards.add(card);
            }
        }

        if(invalidCards.size() == 0){
            return;
        }
        // Shuffling picks the winner at random. The match is by id, so with duplicate ids the
        // first card with that id in the original order gets the flag.
        Collections.shuffle(invalidCards);
        for (HomeCardBean.Card card : cards) {
            if(card.getId() == invalidCards.get(0).getId()){
                card.setShowGuide(true);
                return;
            }
        }
    }

    /**
     * For an H5 card the credit type depends on the click history: a URL already in the list loads
     * with AD_CREDIT_URL_NONE_TYPE, and any other URL, or a null list, loads with
     * AD_CREDIT_URL_CARD_TYPE. Type 2 goes to the scheme dispatcher, type 3 opens a mini program
     * by ad id, and other types do nothing but are still logged.
     */
    @Override
    public void onCardClick(HomeCardBean.Card card) {
        if(ObjUtils.isNotEmpty(card)){
            switch (card.getUrlType()) {
                case 1://H5 url
                    try {
                        String clicks = CommonCPref.getInstance().getHomeCardClick();
                        List<String> guided = mGson.fromJson(clicks, new TypeToken<List<String>>(){}.getType());
                        if(guided == null){
                            getCView().loadUrl(card.getUrl(), true, "", CreditParams.AD_CREDIT_URL_CARD_TYPE);
                        } else if(guided.contains(card.getUrl())) {
                            getCView().loadUrl(card.getUrl(), true, "", CreditParams.AD_CREDIT_URL_NONE_TYPE);
                        } else {
                            getCView().loadUrl(card.getUrl(), true, "", CreditParams.AD_CREDIT_URL_CARD_TYPE);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        CLog.e("加载已经引导过的卡片列表时发生错误");
                        // Returning here also skips the analytics hit and the card report below,
                        // so a broken history blocks the whole click.
                        return;
                    }

                    break;
                case 2://Intent url
                    SchemeDispatcher.dispatch(Uri.parse(card.getUrl()), "");
                    break;
                case 3://小程序 info
                    openMiniProgram(card.getAdId());
                    break;
                default:
                    break;
            }
            // Sent for every non-empty card that did not hit the parse failure above, whatever its
            // url type.
            SensorHit.hit("AppClick").put("element_page","首页")
                    .put("element_name", card.getTitle())
                    .put("type", card.getUrlType())
                    .put("client_time", System.currentTimeMillis())
                    .send();
            // guideValid is set only by cardsAddGuide, so only clicks on cards that passed through
            // a guide round are reported.
            if(card.isGuideValid()){
                CommonRepository.getInstance().cardReport();
            }
        }

    }
    /**
     * Chains two requests with flatMap. The income config is fetched and cached first, then the
     * card ad is requested even if the config result was null. Only the first adInfo entry is
     * used, and only when its ext is present; a failure in either request reaches the shared
     * failure handler.
     */
    private void openMiniProgram(String adId) {
        MiniProgramRepository.getInstance()
                .getConfigIncome()
                .compose(getCView().<WebReturn<ConfigIncomeBean>>untilEvent())
                .flatMap(new Function<WebReturn<ConfigIncomeBean>, Publisher<WebReturn<CardAdBean>>>() {
                    @Override
                    public Publisher<WebReturn<CardAdBean>> apply(WebReturn<ConfigIncomeBean> configIncomeBeanWebReturn) throws Exception {
                        if (configIncomeBeanWebReturn.getResult() != null) {
                            mConfigIncomeBean = configIncomeBeanWebReturn.getResult();
                        }
                        return AdRepository.getInstance().getCardAd(adId);
                    }
                })
                .subscribe(new WebReturnSubscriber<CardAdBean>() {
                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                    }

                    @Override
                    public void onWebReturnSuccess(CardAdBean cardAdBean) {
                        String miniProgramPath;
                        String miniProgramAppId;
                        String miniProgramOriginalId;
                        if (cardAdBean != null && !ObjUtils.isEmpty(cardAdBean.getAdInfo()) && cardAdBean.getAdInfo().get(0) != null) {
                            if (cardAdBean.getAdInfo().get(0).getExt() != null) {
                                MiniAdBean.AdInfoBean adInfoBean = cardAdBean.getAdInfo().get(0);
                                // Query-style payload for the own mini program. Without a cached
                                // config the channel and client name are empty, for example
                                // "adId=7&channel=&clientName=&userId=…".
                                String encryParam = "adId=" + adInfoBean.getId()
                                        + "&channel=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getChannelOpen() : "")
                                        + "&clientName=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getClientName() : "")
                                        + "&userId=" + UserSessionManager.getInstance().getCurrentUserId();
                                // Way 0 uses the own app ids, appends the encrypted payload to the
                                // path and shows a reward toast. Way 1 uses the advertiser ids
                                // with the path unchanged. Any other value returns without opening
                                // anything.
                                switch (adInfoBean.getExt().getMiniStartWay()) {
                                    case 0://自用小程序，使用自用的小程序appId、原始id和路径
                                        miniProgramAppId = adInfoBean.getExt().getOwnAppId();
                                        miniProgramOriginalId = adInfoBean.getExt().getOwnOriginalId();
                                        miniProgramPath = adInfoBean.getExt().getOwnMiniPath();
                                        miniProgramPath += "?param=" + encoderParam(encryParam);
                                        CToast.success("使用小程序有奖励  体验越久金币越多");
                                        break;
                                    case 1://广告小程序，使用广告的小程序的appId、原始id和路径
                                        miniProgramAppId = adInfoBean.getExt().getAdAppId();
                                        miniProgramOriginalId = adInfoBean.getExt().getAdOriginalId();
                                        miniProgramPath = adInfoBean.getExt().getAdMiniPath();
                                        break;
                                    default://暂时只有自用和广告
                                        return;
                                }
                                //根据后台配置的打开方式，分两种打开方式，微信sdk和通过intent的方式使用
                                int androidOpenType = mConfigIncomeBean != null ? mConfigIncomeBean.getAndroidOpenType() : 1;
                                switch (androidOpenType) {
                                    case 0://sdk
                                        WxSdkHelper.getInstance().openMiniProgram(mContext, miniProgramAppId, miniProgramOriginalId, miniProgramPath);
                                        break;
                                    case 1://intent
                                    default:
                                        WxSdkHelper.getInstance().openMiniProgramByWxAppId(miniProgramAppId, miniProgramOriginalId, miniProgramPath);
                                        break;
                                }
                            }
                        }

                    }
                });

    }

    /**
     * getBytes() uses the platform default charset. The key comes from NativeJni.getCommonKey(),
     * and the resulting Base64 uses '-' and '_' with no '=' or newline, so it can follow "?param="
     * as it is.
     */
    private String encoderParam(String param) {
        byte[] keyBytes = param.getBytes();
        //AES 加密后转成 URL 安全、无换行、无填充的 Base64
        byte[] encodeBase64 = AESCoder.encoder(keyBytes, NativeJni.getCommonKey());
        return new String(Base64.encode(encodeBase64, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    /**
     * 跳转搜索
     */
    @Override
    public void goSearchActivity() {
        SearchRouter.goSearchActivity();
    }

    /**
     * Logs its own personal-center click, so callers that add their own hit, such as the head
     * click, send two events per tap.
     */
    private void goUserActivity() {
        UserRouter.goUserActivity();
        CommonSHit.appClick("首页", "个人中心");
    }

    @Override
    @Deprecated
    public void userHeadClick(Observable<Object> headClick) {
        headClick.compose(getCView().untilEvent())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) {
                        goUserActivity();
                        CommonSHit.appClick("首页", "头像");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @Override
    public void userTipClick(Observable<Object> tipsClick) {
        tipsClick.compose(getCView().untilEvent())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        goUserActivity();
                    }
                });
    }


    @Override
    public void initAdInfoConfig(boolean forceRefresh) {
        AdRepository.getInstance().getAdInfoConfig(forceRefresh)
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<AdConfig>() {
                    @Override
                    public void onWebReturnSuccess(AdConfig adConfig) {
                        dealAdConfig(adConfig);
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                    }
                });
    }

    /**
     * Re-applies the ad config the repository already holds, without a new ad-config request.
     * Binding to untilEvent stops the delayed task if the view is torn down first. A finished read
     * countdown calls this.
     */
    @Override
    public void updateAdInfoConfig() {
        //延时 500 毫秒后处理缓存的广告配置
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                dealAdConfig(AdRepository.getInstance().getAdConfig());
            }
        }, 500, TimeUnit.MILLISECONDS, getCView().untilEvent());
    }

    /**
     * An empty config only asks the view to refresh the red packet. Otherwise this refreshes the
     * chest, updates the search gift (the gold count or a disabled state), and fetches the app
     * config to choose the badge mode.
     */
    private void dealAdConfig(final AdConfig adConfig) {
        if (ObjUtils.isEmpty(adConfig)) {
            getCView().setRefreshRedPacket();
            return;
        }

        refreshChestStatus();
        if (ObjUtils.isNotEmpty(adConfig.getUcGift())) {
            if (adConfig.getUcGift().isShowHotSearch()) {
                getCView().setGiftNum(adConfig.getUcGift().getLeftTotalGoldcoin());
            } else {
                getCView().setSearchEarnDisable();
            }
        }
        UserInfoBean user = UserSessionManager.getInstance().getCurrentUser();
        // No current user is treated as restricted, so the restricted-area show type applies.
        final boolean isRestricted = user == null ? true : user.isRestricted();
        CommonRepository.getInstance().getConfig().compose(getCView().<ConfigBean>untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean configBean) {
                        // A restricted user with restrictedAreasShowType 1 gets true; an
                        // unrestricted user is judged by unrestrictedAreasShowType; a null config
                        // gives false.
                        mBadgeIsShowNews = configBean == null ? false : isRestricted ? configBean.getRestrictedAreasShowType() == 1 : configBean.getUnrestrictedAreasShowType() == 1;
                        showBadge(mBadgeIsShowNews, adConfig);
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                        // The argument is false, but mBadgeIsShowNews is not assigned on this path
                        // and keeps its earlier value.
                        showBadge(false, adConfig);
                    }
                });
    }

    @Override
    public boolean getBadgeIsShowNews() {
        return mBadgeIsShowNews;
    }


    /**
     * Stops both countdowns first. In news mode a positive leftTimes shows a red-packet count, and
     * zero starts the red-packet countdown. The read status is queried in every case, but its
     * callback writes the badge only while the mBadgeIsShowNews field is false.
     */
    private void showBadge(boolean isShowNews, final AdConfig adConfig) {
        destroyCountDown();

        if (isShowNews) {
            if (adConfig.getLeftTimes() > 0) {
                CLog.d("badge_dbg", "展示红包 : " + adConfig.getLeftTimes());
                destroyCountDown();
                getCView().setRedPacketBadge("红包x" + adConfig.getLeftTimes());
            } else {
                CLog.d("badge_dbgg", "展示倒计时。。。");
                startRedPacketCountTime(adConfig);
            }
        }

        CreditRepository.getInstance()
                .getReadStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(ReadStatusBean readStatusBean) {
                        // Only the read countdown is stopped here. The red-packet countdown
                        // that showBadge may have just started keeps running.
                        if (mReadDisposable != null) {
                            mReadDisposable.dispose();
                            mReadDisposable = null;
                        }
                        // For example, dailyTimes 5 of dailyMaxTimes 5 takes this branch, while 3
                        // of 5 goes to the else branch with 2 remaining.
                        if (readStatusBean.getDailyTimes() >= readStatusBean.getDailyMaxTimes()) {//判断阅读次数是否领取完
                            if (!mBadgeIsShowNews) {//小红点不展示早报或者活动
                                getCView().setNoRedPacketBadge("明天可领");
                            }
                            getCView().setReadCountTime("明天可领");//本次阅读可领取时间
                            if (!mShouldOpenChest) {
                                // The wait view shows today's end. Its tap opens the "all done"
                                // dialog only while the stored status is STATUS_READ_DONE.
                                getCView().setStatus(STATUS_READ_WAIT, "");
                                mReadStatus = STATUS_READ_DONE;
                            }
                        } else {
                            if (!mBadgeIsShowNews) {//小红点不展示早报或者活动
                                // Example: max 5 minus 3 used gives a badge reading "2" followed
                                // by the reward suffix.
                                int remain = readStatusBean.getDailyMaxTimes() - readStatusBean.getDailyTimes();
                                getCView().setRedPacketBadge(remain + "次奖励");
                            }
                            if (!mShouldOpenChest) {
                                int remain = readStatusBean.getDailyMaxTimes() - readStatusBean.getDailyTimes();
                                getCView().setStatus(STATUS_READ_GIFT, remain + "");
                                mReadStatus = STATUS_READ_GIFT;
                            }
                        }
                    }
                });
    }

    /**
     * Handle of the per-second red-packet ticker, captured in onSubscribe so destroyCountDown can
     * stop it.
     */
    private Disposable mRedPacketCountTimeDisposable;

    /**
     * Returns at once when the manager's date is the "-1" sentinel or red packets remain.
     * Otherwise it stops both countdowns and ticks every second, reading the remaining text from
     * AdConfigCoutdownManager on each tick. Ticks do nothing while mBadgeIsShowNews is false.
     */
    private void startRedPacketCountTime(final AdConfig adConfig) {
        String date = AdConfigCoutdownManager.getInstance().getCountdownDate();
        if (StringUtil.equals("-1", date) || adConfig.getLeftTimes() > 0) {
            return;
        }
        destroyCountDown();
        Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtil.<Long>rxObservableSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRedPacketCountTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mBadgeIsShowNews) {//刷新瞬间如果为true时再去显示，已减少逻辑处理
                            String date = AdConfigCoutdownManager.getInstance().getCountdownDate();
                            CLog.d("ad config update time", "剩余刷新红包时间 ：" + date);
                            // An empty date shows a placeholder instead of a time.
                            if (StringUtil.isEmpty(date)) {//小红包倒计时不存在
                                date = "未获取到红包";
                            } else if (StringUtil.equals("-1", date) || StringUtil.equals("1秒", date)) {//小红包倒计时结束，刷新小红包
                                destroyCountDown();
                                getCView().setRefreshRedPacket();
                                return;
                            } else {
                                // Any other value is wrapped in the feed_credit_format resource
                                // before display.
                                date = StringUtil.format(ResourceUtil.getString(R.string.feed_credit_format), date);
                            }
                            getCView().setNoRedPacketBadge(date);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Counts down from second - 1 to 0, one value per second; second = 3 emits 2, 1, 0 and then
     * completes, which reloads the cached ad config. A second of 0 completes at once, and a
     * negative value makes take() throw IllegalArgumentException.
     */
    private void startReadCountdown(long second) {
        destroyCountDown();
        final long sec = second;
        Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                .take(second)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return sec - aLong - 1;
                    }
                }).compose(RxUtil.<Long>rxObservableSchedulerHelper());

        Observer<Long> mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mReadDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                if (!mBadgeIsShowNews) {
                    String time = DateUtils.sec2TimeSpan(value.intValue()) + "后恢复";
                    getCView().setNoRedPacketBadge(time);
                }

                // Minutes and seconds are not zero-padded: 125 gives "2:5" followed by the suffix.
                long minute = value.intValue() / 60;
                long secondLeft = value.intValue() % 60;
                getCView().setReadCountTime(minute + ":" + secondLeft + "可领");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (mReadDisposable != null) mReadDisposable.dispose();
                updateAdInfoConfig();
            }
        };
        mObservable.subscribe(mObserver);
    }

    /**
     * Disposes and nulls both handles, so starting either countdown stops the other and a later
     * call does not dispose twice.
     */
    private void destroyCountDown() {
        if (mRedPacketCountTimeDisposable != null) {
            mRedPacketCountTimeDisposable.dispose();
            mRedPacketCountTimeDisposable = null;
        }
        if (mReadDisposable != null) {
            mReadDisposable.dispose();
            mReadDisposable = null;
        }
    }

    /**
     * Disposes without nulling the fields. onDestroy uses it so no ticker outlives the presenter.
     */
    public void countTimeDisponse() {
        if (mRedPacketCountTimeDisposable != null && !mRedPacketCountTimeDisposable.isDisposed()) {
            mRedPacketCountTimeDisposable.dispose();
        }

        if (mReadDisposable != null && !mReadDisposable.isDisposed()) {
            mReadDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the formatter and both tickers are released.
        super.onDestroy();
        if (mDf != null) {
            mDf = null;
        }
        countTimeDisponse();
    }

    /**
     * Empties the clicked-card list at most once per calendar day. A last clean yesterday, or a
     * stored time of 0, clears it; a clean earlier today keeps it, so guided cards are not guided
     * again the same day.
     */
    @Override
    public void cleanCardHistory() {
        long lastCleanTime = CommonCPref.getInstance().getHomeCardClickCleanTime();
        boolean isSameDay = DateUtils.isToday(lastCleanTime);
        if(!isSameDay) {
            CommonCPref.getInstance().setHomeCardClick("");
            CommonCPref.getInstance().setHomeCardClickCleanTime(System.currentTimeMillis());
        }
    }

    /**
     * A locally stored guide is shown without any request. Otherwise banner slot 4 is fetched and
     * each banner becomes a HomeGuide; the first is shown and the rest are saved for later calls
     * to find locally.
     */
    @Override
    public void loadBanner() {
        HomeGuide homeGuide = HomeGuideDaoUtil.getInstance().getGuide();
        if(homeGuide == null) {
            UserRepository.getInstance().getBanner(4).compose(getCView().<WebReturn<BannerAndPopupBean>>untilEvent())
                    .subscribe(new WebReturnSubscriber<BannerAndPopupBean>() {
                        @Override
                        public void onWebReturnSuccess(BannerAndPopupBean bannerAndPopupBean) {
                            if (bannerAndPopupBean != null && ObjUtils.isNotEmpty(bannerAndPopupBean.getBanners())) {
                                List<HomeGuide> mList = new ArrayList<>();
                                for (BannerAndPopupBean.BannerBean bannerBean : bannerAndPopupBean.getBanners()) {
                                    HomeGuide guide = new HomeGuide(bannerBean.getLinkUrl(), bannerBean.getIcon());
                                    mList.add(guide);
                                }
                                // The non-empty check above guarantees an element here; only the
                                // remaining guides are written to the database.
                                HomeGuide show = mList.remove(0);
                                HomeGuideDaoUtil.getInstance().addGuides(mList);
                                getCView().showGuide(show);
                            }
                        }
                    });

            return;
        }
        getCView().showGuide(homeGuide);
    }

    /**
     * Value last set by the chest or read-status callbacks, which the view uses to decide what a
     * tap on the status widget does.
     */
    @Override
    public int getReadStatus() {
        return mReadStatus;
    }

    /**
     * Sends the order stored by the last refreshChestStatus. A non-null result shows the gold in a
     * dialog; the chest state is not refreshed here.
     */
    @Override
    public void openChest() {
        TaskCenterRepository.getInstance().dailyTaskTreasureAdd(mChestOrder)
                .compose(getCView().<WebReturn<BrowserAddBean>>untilEvent())
                .subscribe(new WebReturnSubscriber<BrowserAddBean>() {
                    @Override
                    public void onWebReturnSuccess(BrowserAddBean browserAddBean) {
                        if(browserAddBean != null){
                            getCView().showOpenChestDialog(browserAddBean.getGold() + "");
                        }
                    }
                });
    }

    /**
     * Handle of the read countdown. It is disposed by destroyCountDown, by the read-status
     * callback in showBadge, and by the countdown's own onComplete.
     */
    private Disposable mReadDisposable;
    //网络卡片不可用时使用的本地默认卡片图标和地址
    private static final int[] WEBSITE_ICONS = {
            R.drawable.icon_card_qq,
            R.drawable.icon_card_baidu,
            R.drawable.icon_card_taobao,
            R.drawable.icon_card_xiecheng,
            R.drawable.icon_card_58,
            R.drawable.icon_card_weibo,
            R.drawable.icon_card_youku,
            R.drawable.icon_card_sina,
            R.drawable.icon_card_sohu,
            R.drawable.icon_card_more};
    /**
     * Index-aligned with WEBSITE_ICONS and the websit_name array; reordering one without the
     * others mismatches titles, icons and targets.
     */
    private static final String[] WEBSITE_URLS = {
            "https://portal.3g.qq.com",
            "https://m.baidu.com",
            "https://m.taobao.com",
            "http://m.ctrip.com",
            "http://m.58.com",
            "https://m.weibo.cn/p/102803?need_head_cards=1&wm=90014_90005",
            "http://www.youku.com",
            "https://sina.cn",
            "https://m.sohu.com",
            "http://m.hao123.com/next/website"
    };
}
