/*
 * Picks one ad for a lucky-draw view, shows it, and then handles its clicks and its exposure and
 * click stats. preInit must run before requestAd, because every request and callback reads the
 * draw bean and gold amount it stores. requestAd chooses one network by ad type. Each request
 * wraps the returned ad in a LuckyAdItem and asks the view to show it. A missing id, an empty
 * result or an error leads to showDefaultAd instead. adClick branches on the stored item's type to
 * the matching landing path, and hitClick sets the item's click flag so its click stats go out
 * once per item.
 */
package com.meltezo.chbrowser.landing.treasure.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.chbrowser.landing.treasure.bean.ApiAdLuckyAdItem;
import com.meltezo.chbrowser.landing.treasure.bean.BdAdLuckyAdItem;
import com.meltezo.chbrowser.landing.treasure.bean.GdtTemplateAdLuckyAdItem;
import com.meltezo.chbrowser.landing.treasure.bean.LuckyAdItem;
import com.meltezo.chbrowser.landing.treasure.bean.TTAdLuckyAdItem;
import com.meltezo.chbrowser.landing.treasure.contract.LuckyDrawContract;
import com.meltezo.commonbusiness.utils.ApkUtils;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.apiad.remote.ApiAdRemoteDataSource;
import com.meltezo.model.data.ad.baidu.remote.BdAdRemoteDataSource;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.ad.gdt.remote.GdtTemplateAdRemoteDataSource;
import com.meltezo.model.data.ad.tt.remote.TTFeedAdRemoteDataSource;
import com.meltezo.model.data.dig.bean.LuckyTreasureBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.router.landing.LandingRouter;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 幸运抽奖广告逻辑
 */

public class LuckyDrawPresenter extends LuckyDrawContract.Presenter {

    /**
     * Wraps the ad now shown. The success path of each request sets it, except the GDT template
     * path, which sets it before the request. adClick reads it, and the reporting methods check
     * its click and exposure flags.
     */
    private LuckyAdItem mLuckyAdItem;
    /**
     * Set by preInit. When it is null, requestAd goes straight to the default ad; otherwise its ad
     * type picks the network and its pid is the placement.
     */
    private LuckyTreasureBean.LuckyDrawBean mLuckyDrawBean;
    /**
     * Set only when showDefaultAd gets a config with a default ad. adClick falls back to it when
     * no network item exists.
     */
    private DefaultAdBean mDefaultAd;
    /**
     * When this is 0, the ad title is passed to showAd; any other value passes an empty title.
     * Each item and all click stats get the flag addGold != 0, so 0 shows the title and reports
     * false, while 50 hides it and reports true.
     */
    private int mAddGold;

    /**
     * Only stores the values; nothing is requested until requestAd is called.
     */
    @Override
    public void preInit(int addGold, LuckyTreasureBean.LuckyDrawBean bean) {
        this.mLuckyDrawBean = bean;
        this.mAddGold = addGold;
    }

    @Override
    public void requestAd() {
        if (null == mLuckyDrawBean) {
            showDefaultAd();
        } else {
            switch (mLuckyDrawBean.getAdType()) {
                case 1:
                    requestGdtTemplateAd();
                    break;
                case 2:
                    requestBdAd();
                    break;
                case 6:
                    requestApiAd(mLuckyDrawBean.getAdIdStr());
                    break;
                case 18:
                    requestTTAdData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求穿山甲信息流广告
     */
    private void requestTTAdData() {
        // Both the app id from the global ad config and the placement pid must be non-empty. A
        // null config gives an empty app id, so the default ad is shown without a network call.
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        String ttAppId = ObjUtils.isNotEmpty(adConfig) ? adConfig.getToutiaoAppId() : "";
        String ttCodeId = mLuckyDrawBean.getAdPid();
        if (StringUtil.isEmpty(ttAppId) || StringUtil.isEmpty(ttCodeId)) {
            showDefaultAd();
            return;
        }

        TTFeedAdRemoteDataSource.getInstance()
                .getAd(ttAppId, ttCodeId)
                .compose(getCView().untilEvent() == null ? RxUtil.rxObservableNothing() : getCView().untilEvent())
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(new Consumer<List<TTFeedAd>>() {
                    @Override
                    public void accept(List<TTFeedAd> list) throws Exception {
                        if (ObjUtils.isNotEmpty(list)) {
                            // Only the first ad of the batch is used, and it is taken out of the
                            // list.
                            final TTFeedAd ttFeedAd = list.remove(0);
                            // 图片模式 5 不展示
                            if (ttFeedAd.getImageMode() == 5 ||
                                    !ObjUtils.isNotEmpty(ttFeedAd.getImageList())) {
                                showDefaultAd();
                                return;
                            }
                            // The item is built only after the image check, so a rejected ad
                            // leaves any earlier item in place.
                            mLuckyAdItem = new TTAdLuckyAdItem(mLuckyDrawBean.getAdIdStr(), mAddGold != 0);
                            mLuckyAdItem.setAdEntity(ttFeedAd);
                            // The first image of the list is the one shown.
                            getCView().showAd(mAddGold == 0 ? ttFeedAd.getTitle() : "",
                                    ((TTImage) ttFeedAd.getImageList().get(0)).getImageUrl());
                            // Hands the exposure view and its parent to the SDK. Here exposure is
                            // recorded when the SDK reports the ad shown, not right after showAd
                            // as on the other paths. Clicks go through hitClick, which reports
                            // once.
                            ttFeedAd.registerViewForInteraction((ViewGroup) getCView().getExposureView().getParent(), getCView().getExposureView(), new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    hitClick(mLuckyDrawBean.getAdIdStr(), "5-18");
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    mLuckyAdItem.hitExposure(getCView().getExposureView());
                                }
                            });
                        } else {
                            showDefaultAd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showDefaultAd();
                    }
                });
    }

    /**
     * 广点通模版广告
     */
    private void requestGdtTemplateAd() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        String gdtAppId = ObjUtils.isNotEmpty(adConfig) ? adConfig.getGdtAppId() : "";
        String gdtPid = mLuckyDrawBean.getAdPid();
        if (StringUtil.isEmpty(gdtAppId) || StringUtil.isEmpty(gdtPid)) {
            showDefaultAd();
            return;
        }

        // Width is always full. A templateSize of 0 passes -2 as the height; any other value
        // passes 30dp converted to pixels.
        int height;
        if (mLuckyDrawBean.getTemplateSize() == 0) {
            height = -2;
        } else {
            height = DisplayUtil.dip2px(30f);
        }
        // This item is created and registered with AdManager before the request, so it exists even
        // if loading fails. adClick then sees an empty entity and opens the default landing.
        mLuckyAdItem = new GdtTemplateAdLuckyAdItem(mLuckyDrawBean.getAdIdStr(), mAddGold != 0);
        AdManager.getInstance().putAdItem(mLuckyAdItem);
        GdtTemplateAdRemoteDataSource.getInstance()
                .getAd(gdtAppId, gdtPid, new ADSize(ADSize.FULL_WIDTH, height))
                .compose(getCView().untilEvent() == null ? RxUtil.rxObservableNothing() : getCView().untilEvent())
                .compose(RxUtil.rxObservableNothing())
                .subscribe(new Consumer<Vector<NativeExpressADView>>() {
                    @Override
                    public void accept(Vector<NativeExpressADView> list) throws Exception {
                        if (ObjUtils.isNotEmpty(list)) {
                            NativeExpressADView nativeExpressADView = list.remove(0);
                            if (ObjUtils.isNotEmpty(nativeExpressADView)) {
                                // Tags the view with the item's UUID, which links the view back to
                                // the item registered in AdManager.
                                nativeExpressADView.setTag(mLuckyAdItem.getUUID());
                                mLuckyAdItem.setAdEntity(nativeExpressADView);
                                // No exposure is reported on this path; the template view is
                                // handed to the view as is.
                                getCView().showGdtTemplateView(nativeExpressADView);
                            } else {
                                showDefaultAd();
                            }
                        } else {
                            showDefaultAd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showDefaultAd();
                    }
                });
    }

    /**
     * 请求信息流广告
     */
    private void requestApiAd(String id) {
        // The source takes a list of ids, so the single id is wrapped in one.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        ApiAdRemoteDataSource.getInstance()
                .getAd(ids)
                .compose(getCView().untilEvent() == null ? RxUtil.rxNothing() : getCView().untilEvent())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<List<AdInfoBean>>() {
                    @Override
                    public void onWebReturnSuccess(List<AdInfoBean> adInfoBeans) {
                        if (ObjUtils.isNotEmpty(adInfoBeans)) {
                            mLuckyAdItem = new ApiAdLuckyAdItem(mLuckyDrawBean.getAdIdStr(), mAddGold != 0);
                            mLuckyAdItem.setAdEntity(adInfoBeans.remove(0));
                            // The title and image come from the ad's ext block. An entity with no
                            // ext falls back to the default ad.
                            AdExt adExt = ObjUtils.isNotEmpty(mLuckyAdItem.getAdEntity()) && ((AdInfoBean) mLuckyAdItem.getAdEntity()).hasExt() ? ((AdInfoBean) mLuckyAdItem.getAdEntity()).getExt() : null;
                            if (null != adExt) {
                                getCView().showAd(mAddGold == 0 ? adExt.getTitle() : "",
                                        adExt.getImageOne());
                                // Exposure is reported right after the ad is shown.
                                mLuckyAdItem.hitExposure(getCView().getExposureView());
                            } else {
                                showDefaultAd();
                            }
                        } else {
                            showDefaultAd();
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String status) {
                        showDefaultAd();
                    }
                });
    }

    /**
     * 请求百度广告
     */
    private void requestBdAd() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        String bdAppId = ObjUtils.isNotEmpty(adConfig) ? adConfig.getBaiduAppId() : "";
        String bdPid = mLuckyDrawBean.getAdPid();
        if (StringUtil.isEmpty(bdAppId) || StringUtil.isEmpty(bdPid)) {
            showDefaultAd();
            return;
        }

        BdAdRemoteDataSource.getInstance()
                .getAd(bdAppId, bdPid)
                .compose(getCView().untilEvent() == null ? RxUtil.rxObservableSchedulerHelper() : getCView().untilEvent())
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(new Consumer<List<NativeResponse>>() {
                    @Override
                    public void accept(List<NativeResponse> nativeResponses) throws Exception {
                        if (ObjUtils.isNotEmpty(nativeResponses)) {
                            // The item is created before the first response is checked. A null
                            // first response leaves an item with an empty entity, and goBdLanding
                            // then opens the default landing.
                            mLuckyAdItem = new BdAdLuckyAdItem(mLuckyDrawBean.getAdIdStr(), mAddGold != 0);
                            NativeResponse bdAdItem = nativeResponses.remove(0);
                            if (ObjUtils.isNotEmpty(bdAdItem)) {
                                mLuckyAdItem.setAdEntity(bdAdItem);
                                // The title is taken from the response only when no gold is added,
                                // and the image url is shown either way.
                                getCView().showAd(mAddGold == 0 ? bdAdItem.getTitle() : "",
                                        bdAdItem.getImageUrl());
                                mLuckyAdItem.hitExposure(getCView().getExposureView());
                            } else {
                                showDefaultAd();
                            }
                        } else {
                            showDefaultAd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showDefaultAd();
                    }
                });
    }

    /**
     * Loads the ad info config, passing false, and shows its default ad if it has one. A failed
     * load is ignored, so nothing is shown.
     */
    private void showDefaultAd() {
        AdRepository.getInstance()
                .getAdInfoConfig(false)
                .compose(getCView().untilEvent() == null ? RxUtil.rxNothing() : getCView().untilEvent())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<AdConfig>() {
                    @Override
                    public void onWebReturnFailure(String status) {
                    }

                    @Override
                    public void onWebReturnSuccess(AdConfig adConfig) {
                        // 页面已关闭则不再展示
                        if (getCView().isFinish()) {
                            return;
                        }

                        // A config with no default ad leaves mDefaultAd unchanged and shows
                        // nothing.
                        if (adConfig != null && adConfig.hasDefaultAd()) {
                            mDefaultAd = adConfig.getDefaultAd();
                            getCView().showAd(mAddGold == 0 ? mDefaultAd.getExt().getTitle() : "",
                                    mDefaultAd.getExt().getImageOne());
                            // Reports the default ad's impression tracking urls and stats through
                            // hitDefaultExposure.
                            hitDefaultExposure(mDefaultAd.getStrId(), "2-3",
                                    mDefaultAd.getExt().getImpTrackUrl());
                        }
                    }
                });
    }

    @Override
    public void adClick(View r) {
        if (null != mLuckyAdItem) {
            if (mLuckyAdItem instanceof BdAdLuckyAdItem) {
                goBdLanding(r);
            } else if (mLuckyAdItem instanceof ApiAdLuckyAdItem) {
                goApiAdLanding((ApiAdLuckyAdItem) mLuckyAdItem);
            } else if (mLuckyAdItem instanceof GdtTemplateAdLuckyAdItem) {
                if (ObjUtils.isEmpty(mLuckyAdItem.getAdEntity())) {
                    goDefaultLanding();
                } else {
                    //广点通模版广告自点击
                    getCView().dismis();
                }
            }

        } else if (null != mDefaultAd) {
            goDefaultLanding();
            getCView().dismis();
        }
    }

    /**
     * 跳转百度的广告
     */
    private void goBdLanding(View r) {
        // An empty entity means no Baidu ad was loaded, so the default landing is used instead.
        if (ObjUtils.isEmpty(mLuckyAdItem.getAdEntity())) {
            goDefaultLanding();
        } else {
            NativeResponse nativeResponse = (NativeResponse) mLuckyAdItem.getAdEntity();
            nativeResponse.handleClick(r);
            // Reports the click under the draw bean's id string, once per item.
            hitClick(mLuckyDrawBean.getAdIdStr(), "5-2");
        }
    }

    /**
     * 跳转默认广告
     */
    private void goDefaultLanding() {
        // Needs a default ad with an ext block. Click tracking is sent only when an item exists
        // and is not yet clicked, because hitClick records the click on that item.
        if (null != mDefaultAd && mDefaultAd.hasExt()) {
            LandingRouter.goSimpleLanding(mDefaultAd.getExt().getClkUrl(), "");
            if (ObjUtils.isNotEmpty(mLuckyAdItem) && !mLuckyAdItem.isClick()) {
                AdRepository.getInstance().adReported(mDefaultAd.getExt().getClkTrackUrl());
                hitClick(mDefaultAd.getStrId(), "2-3");
            }
        }
    }

    /**
     * API广告跳转
     */
    private void goApiAdLanding(ApiAdLuckyAdItem ad) {
        // A missing item, entity or ext block means there is nothing to open, so it falls back to
        // the default landing.
        if (ObjUtils.isEmpty(ad) ||
                ObjUtils.isEmpty(ad.getAdEntity()) || !ad.getAdEntity().hasExt()) {
            goDefaultLanding();
            return;
        }

        AdExt adExt = ad.getAdEntity().getExt();
        // The exposure view's measured width and height are passed as the down x and y. Together
        // with the screen points and view pointer, they build the deep link, click and tracking
        // urls.
        int downX = getCView().getExposureView().getMeasuredWidth();
        int downY = getCView().getExposureView().getMeasuredHeight();
        // Tries the deep link first. A landing page opens only when the ad is not a deep link or
        // the app launch fails. A non-blank download url goes to the browser app landing with an
        // ApiAdItem built with -100, -100 and false; otherwise a simple landing opens, titled with
        // the ad title.
        if (!adExt.isDeepLink() ||
                !ApkUtils.startAppWithDeepLink(adExt.getDeeplinkPkgName(),
                        adExt.getDeepLinkUrl(
                                getCView().getScreenPoints(),
                                getCView().getViewPointer(),
                                downX,
                                downY
                        ))) {
            if (StringUtil.isNotSpace(adExt.getDownloadUrl())) {
                ApiAdItem apiAdItem = new ApiAdItem(ad.getAdEntity(), -100, -100, false);
                apiAdItem.setAdEntity(ad.getAdEntity());
                LandingRouter.goBrowserAppLanding(adExt.getClkUrl(getCView().getScreenPoints(),
                        getCView().getViewPointer(),
                        downX,
                        downY), apiAdItem, "treasure");
            } else {
                LandingRouter.goSimpleLanding(adExt.getClkUrl(
                        getCView().getScreenPoints(),
                        getCView().getViewPointer(),
                        downX,
                        downY), adExt.getTitle());
            }
        }
        // Click tracking and stats are sent only on the first click; hitClick then sets the item's
        // flag.
        if (!ad.isClick()) {
            AdRepository.getInstance().adReported(adExt.getClkTrackUrl(),
                    getCView().getScreenPoints(),
                    getCView().getViewPointer(),
                    downX,
                    downY);
            hitClick(ad.getAdId(), "5-6");
        }
    }

    /**
     * 默认广告上报
     */
    private void hitDefaultExposure(String adId, String originalId, List<String> strings) {
        // Sends the tracking urls and default-ad stats only while a network item exists and is not
        // marked exposed.
        if (ObjUtils.isNotEmpty(mLuckyAdItem) && !mLuckyAdItem.isExposure()) {
            AdRepository.getInstance().adReported(strings);
            // The numeric ad type is turned into a string for the stats call.
            AdSHit.adDataDefault(adId, mLuckyDrawBean.getAdType() + "", mLuckyDrawBean.getAdIdStr(), "inter");
            CAdHit.adExposure(adId);
        }
    }

    /**
     * 点击上报
     */
    @Override
    public void hitClick(String adId, String originalId) {
        // Marks the item clicked before reporting, so repeated taps send these stats only once.
        // With no item, nothing is reported.
        if (ObjUtils.isNotEmpty(mLuckyAdItem) && !mLuckyAdItem.isClick()) {
            mLuckyAdItem.setClick();
            AdSHit.adDataNormal("click",
                    adId,
                    0,
                    "inter",
                    "",
                    originalId,
                    mAddGold != 0);
            // Adding "" to adId turns a null id into the string "null" rather than passing null.
            CAdHit.clickAd(adId + "");
            CAdHit.logAd(adId + "",
                    "click",
                    "inter",
                    "",
                    0,
                    mAddGold != 0,
                    "",
                    originalId);
        }
    }
}
