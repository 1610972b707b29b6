/*
 * Loads home cards from the common repository, caches them as JSON and may flag one randomly
 * chosen, not-yet-clicked guide card before handing the list to the view. Card clicks are routed
 * by URL type to a web landing page, a scheme dispatcher or a mini program launch, then reported
 * as an AppClick event. The mini program launch chains an income-config request into a card-ad
 * request with flatMap, storing the config in a field that the ad success handler reads. The list
 * of clicked card URLs kept in preferences drives both guide selection and the credit type used on
 * click.
 */
package com.meltezo.chbrowser.function.miniprogram.presenter;

import android.net.Uri;
import android.util.Base64;

import com.meltezo.android.jni.NativeJni;
import com.meltezo.chbrowser.function.miniprogram.contract.MiniProgramWallContract;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.MiniAdBean;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.CardAdBean;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.miniprogram.MiniProgramRepository;
import com.meltezo.model.data.miniprogram.bean.ConfigIncomeBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.model.net.encrypt.AESCoder;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.reactivestreams.Publisher;

public class MiniProgramWallPresenter extends MiniProgramWallContract.Presenter {

    /**
     * Shared Gson used to parse the clicked-URL list from preferences.
     */
    private Gson mGson = new Gson();
    /**
     * Set in the flatMap step of openMiniProgram before the ad request runs; a null result keeps
     * the previous value, and while it is null, channel and client name are blank and the open
     * type falls back to 1.
     */
    private ConfigIncomeBean mConfigIncomeBean;


    /**
     * 加载卡片内容
     */
    @Override
    public void loadCard() {
        CommonRepository.getInstance()
                .getHomeCards()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<HomeCardBean>() {
                    @Override
                    public void onWebReturnSuccess(HomeCardBean homeCardBean) {
                        // A missing or empty card list leaves the view untouched and skips
                        // caching.
                        if (homeCardBean != null && homeCardBean.getCards() != null && homeCardBean.getCards().size() > 0) {
                            getCView().setData(homeCardBean.getCards());

                            // 缓存卡片
                            try {
                                CommonCPref.getInstance().setHomeCardCache(new Gson().toJson(homeCardBean));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 给卡片加入引导
                            if (homeCardBean.isGuideValid() && homeCardBean.getUsedTimes() < homeCardBean.getTotal())
                                cardsAddGuide(homeCardBean.getCards());

                            // Called again so the view gets the cards after cardsAddGuide has set
                            // their guide flags.
                            getCView().setData(homeCardBean.getCards());
                        }
                    }
                });
    }

    /**
     * 给卡片加入引导
     */
    private void cardsAddGuide(List<HomeCardBean.Card> cards) {
        String json = CommonCPref.getInstance().getHomeCardClick();
        List<String> clicks;
        try {
            // Gson returns null for a null or empty JSON string, which is treated as no card
            // clicked yet; a parse error returns before any flag is set.
            clicks = mGson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            CLog.e("加载已经引导过的卡片列表时发生错误");
            return;
        }

        ArrayList<HomeCardBean.Card> guideCards = new ArrayList<>();
        for (HomeCardBean.Card card : cards) {
            // Every card is flagged guide-valid, which later makes onCardClick send a card report
            // for it.
            card.setGuideValid(true);
            // Candidates have guide value 1 and a URL not yet in the clicked list.
            if (card.getGuide() == 1 && (clicks == null || !clicks.contains(card.getUrl())))
                guideCards.add(card);
        }
        if (guideCards.size() == 0) return;

        // Shuffling and taking the first element picks one candidate at random; only that card,
        // matched by id, gets showGuide.
        Collections.shuffle(guideCards);
        for (HomeCardBean.Card card : cards) {
            // If several cards share that id, only the first in list order is flagged.
            if (card.getId() == guideCards.get(0).getId()) {
                card.setShowGuide(true);
                return;
            }
        }
    }

    /**
     * 首页卡片点击上报
     */
    @Override
    public void onCardClick(HomeCardBean.Card card) {
        if (ObjUtils.isNotEmpty(card)) {
            // Type 1 opens a web landing page, 2 dispatches the URL as a scheme, and 3 launches a
            // mini program by the card's ad id; other values skip straight to reporting.
            switch (card.getUrlType()) {
                case 1:
                    try {
                        String json = CommonCPref.getInstance().getHomeCardClick();
                        List<String> clicks = mGson.fromJson(json, new TypeToken<List<String>>() {
                        }.getType());
                        // A URL already in the clicked list opens with the none credit type;
                        // otherwise, including when no list is stored, it opens with the card
                        // type.
                        if (clicks == null)
                            LandingRouter.goWebLandingActivity(card.getUrl(), CreditParams.AD_CREDIT_URL_CARD_TYPE, false, "");
                        else if (clicks.contains(card.getUrl()))
                            LandingRouter.goWebLandingActivity(card.getUrl(), CreditParams.AD_CREDIT_URL_NONE_TYPE, false, "");
                        else
                            LandingRouter.goWebLandingActivity(card.getUrl(), CreditParams.AD_CREDIT_URL_CARD_TYPE, false, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        CLog.e("加载已经引导过的卡片列表时发生错误");
                        // Returning here also skips the AppClick event and the card report below.
                        return;
                    }
                    break;
                case 2:
                    Uri uri = Uri.parse(card.getUrl());
                    SchemeDispatcher.dispatch(uri, "");
                    break;
                case 3:
                    String adId = card.getAdId();
                    openMiniProgram(adId);
                    break;
                default:
                    break;
            }

            // Sent for every non-empty card after routing, including unknown URL types.
            SensorHit.hit("AppClick")
                    .put("element_page", "首页")
                    .put("element_name", card.getTitle())
                    .put("type", card.getUrlType())
                    .put("client_time", System.currentTimeMillis())
                    .send();

            // Only cards flagged by cardsAddGuide trigger the card report.
            if (card.isGuideValid()) CommonRepository.getInstance().cardReport();
        }
    }

    private void openMiniProgram(String adId) {
        MiniProgramRepository.getInstance().getConfigIncome()
                .compose(getCView().untilEvent())
                .flatMap(new Function<WebReturn<ConfigIncomeBean>, Publisher<WebReturn<CardAdBean>>>() {
                    @Override
                    public Publisher<WebReturn<CardAdBean>> apply(WebReturn<ConfigIncomeBean> configIncomeBeanWebReturn) throws Exception {
                        if (configIncomeBeanWebReturn.getResult() != null)
                            mConfigIncomeBean = configIncomeBeanWebReturn.getResult();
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
                        // A missing ad, an empty ad list, a null first entry or a missing ext ends
                        // silently.
                        if (cardAdBean == null || ObjUtils.isEmpty(cardAdBean.getAdInfo()) || cardAdBean.getAdInfo().get(0) == null || cardAdBean.getAdInfo().get(0).getExt() == null)
                            return;
                        String appId;
                        String originalId;
                        String miniPath;
                        MiniAdBean.AdInfoBean adInfoBean = cardAdBean.getAdInfo().get(0);
                        // For example, ad id 7 with no config yet gives
                        // "adId=7&channel=&clientName=&userId=" followed by the current user id.
                        String params = "adId=" + adInfoBean.getId() + "&channel=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getChannelOpen() : "") + "&clientName=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getClientName() : "") + "&userId=" + UserSessionManager.getInstance().getCurrentUserId();
                        // Start way 0 uses the own ids, appends the encrypted params as the param
                        // query value and shows a reward toast; way 1 uses the ad ids with the
                        // path unchanged; any other value aborts.
                        switch (adInfoBean.getExt().getMiniStartWay()) {
                            case 0:// 自有小程序
                                appId = adInfoBean.getExt().getOwnAppId();
                                originalId = adInfoBean.getExt().getOwnOriginalId();
                                miniPath = adInfoBean.getExt().getOwnMiniPath();
                                miniPath = miniPath + "?param=" + encoderParam(params);
                                CToast.success("使用小程序有奖励  体验越久金币越多");
                                break;
                            case 1:// 广告小程序
                                appId = adInfoBean.getExt().getAdAppId();
                                originalId = adInfoBean.getExt().getAdOriginalId();
                                miniPath = adInfoBean.getExt().getAdMiniPath();
                                break;
                            default:
                                return;
                        }
                        int openType;
                        if (mConfigIncomeBean != null) {
                            openType = mConfigIncomeBean.getAndroidOpenType();
                        } else {
                            // With no config, open type 1 falls through to the default branch
                            // below.
                            openType = 1;
                        }
                        // Only 0 uses the context-based call; any other value uses the
                        // app-id-based call.
                        switch (openType) {
                            case 0:
                                WxSdkHelper.getInstance().openMiniProgram(mContext, appId, originalId, miniPath);
                                break;
                            default:
                                WxSdkHelper.getInstance().openMiniProgramByWxAppId(appId, originalId, miniPath);
                                break;

                        }
                    }


                });
    }

    /**
     * Encrypts the params with AESCoder using the key from NativeJni, then Base64-encodes them
     * URL-safe without line wraps so the result fits in a query string; getBytes uses the platform
     * default charset.
     */
    private String encoderParam(String params) {
        byte[] encryData = AESCoder.encoder(params.getBytes(), NativeJni.getCommonKey());
        return new String(Base64.encode(encryData, Base64.URL_SAFE | Base64.NO_WRAP));
    }
}
