/*
 * Handles a tap on a feed ad by choosing a route from the ad's numeric type, then opening the
 * right destination: an ad SDK's own click handling, an installed app through a deep link, a mini
 * program, a browser or download landing page, or a fallback default ad. Each route marks the item
 * as clicked so the click is reported and counted only once per item. When the item carries a
 * credit, most routes also schedule a delayed reward request. When that request succeeds, a toast
 * is shown, the item's credit is spent, the ad config is synced and a feed event asks the page to
 * refresh that ad slot. All methods are static and keep no state of their own; per-ad state such
 * as click flags and remaining credit lives on the FeedAdItem passed in.
 */
package com.meltezo.commonbusiness.helper;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.utils.ApkUtils;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.view.DownloadTipDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.NapAddBean;
import com.meltezo.model.data.dog.DogRepository;
import com.meltezo.model.data.dog.bean.DogFoodAddBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.hit.AdHit;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.dialog.MMAlert;
import com.meltezo.widget.toast.CToast;
import com.qq.e.ads.nativ.NativeADDataRef;

import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * <p>
 * 广告内页辅助类
 */
public class AdClickHelper
{

    /**
     * Entry point for a feed ad tap: dispatches on AdInfoBean.getType(), with types 1, 2, 18 and
     * 11 going to their own handlers and every other type using the ad's ext data. itemView is
     * only used by the SDK-backed routes (types 1 and 2), which pass it to the SDK click call.
     */
    public static void clickAd(View itemView, FeedAdItem feedAdItem)
    {
        // A null or empty item, or one without ad info, is ignored: no landing page, no report.
        if (ObjUtils.isEmpty(feedAdItem) || ObjUtils.isEmpty(feedAdItem.getAdInfo())) return;
        AdInfoBean adInfoBean = feedAdItem.getAdInfo();
        switch (adInfoBean.getType())
        {
            case 1:
                //广点通
                clickGdt(itemView, feedAdItem);
                break;
            case 2:
                //百度联盟
                clickBd(itemView, feedAdItem);
                break;
            case 18:
                //头条
                clickTouTiao(feedAdItem);
                break;
            case 11:
                //吃瓜网
                clickCpwAd(feedAdItem);
                break;
            default:
                // For the generic route an ad without ext data does nothing at all, because the
                // landing URL, deep link and tracking URL all come from AdExt.
                if (adInfoBean.hasExt())
                {
                    AdExt adExt = adInfoBean.getExt();
                    // 给deeplink 广告 特殊处理
                    if (adExt.isDeepLink())
                    {
                        // startAppWithDeepLink returns whether the app could be launched; only a
                        // successful launch schedules the reward and records a view-time hit.
                        if (ApkUtils.startAppWithDeepLink(adExt.getDeeplinkPkgName(), adExt.getDeeplinkUrl()))
                        {
                            requestValueDelay(feedAdItem);
                            hitAdViewTime(adInfoBean.getStrId(), feedAdItem.getHitPos(), "DEEPLINK", adInfoBean.getType(), adExt.getClkUrl(), feedAdItem.hasAward(), System.currentTimeMillis());
                        } else
                        {
                            // A failed deep link only shows a not-installed toast, but the click
                            // report below still runs because it sits outside this if/else.
                            CToast.info("该应用未安装");
                        }
                    } else if (adInfoBean.isMiniProgram())
                    {
                        goMinniProgram(feedAdItem);
                    } else
                    {
                        // Plain page ads open the news landing page with the click URL from ext.
                        LandingRouter.goFeedNewsLanding(adExt.getClkUrl(), feedAdItem, true);
                    }

                    // 避免多次点击上报
                    if (!feedAdItem.isClick())
                    {
                        feedAdItem.setClick();
                        // 点击上报
                        AdRepository.getInstance().adReported(adExt.getClkTrackUrl());
                        // 数据统计
                        hitAd("click", ObjUtils.isEmpty(feedAdItem.getAdInfo()) ? "" : feedAdItem.getAdInfo().getStrId(), feedAdItem.getHitPos(), adInfoBean.isMiniProgram() ? "MINI_PROGRAM" : "PAGE", "2-7", feedAdItem.hasAward());
                    }
                }
                break;
        }
    }

    /**
     * Reward-only handling: when the item has an ad entity no page is opened here and only the
     * delayed credit is scheduled; without an entity the default ad landing page is used instead.
     */
    private static void clickTouTiao(FeedAdItem feedAdItem)
    {
        if (!ObjUtils.isEmpty(feedAdItem) && !ObjUtils.isEmpty(feedAdItem.getAdEntity()))
        {
            requestValueDelay(feedAdItem);
        } else
        {
            goDefaultAdLanding(feedAdItem);
        }
    }

    private static void clickCpwAd(FeedAdItem feedAdItem)
    {
        if (ObjUtils.isEmpty(feedAdItem) && !(feedAdItem instanceof ApiAdItem))
            return;
        // The landing page and the tracking report both need ext data; without ad info or ext the
        // click goes to the default ad landing page.
        if (!ObjUtils.isEmpty(feedAdItem.getAdInfo()) && feedAdItem.getAdInfo().hasExt())
        {
            LandingRouter.goCpwLandingActivity(feedAdItem);
            // 避免多次点击上报
            if (!feedAdItem.isClick() && feedAdItem.getAdInfo().hasExt())
            {
                feedAdItem.setClick();
                // 点击上报
                AdRepository.getInstance().adReported(feedAdItem.getAdInfo().getExt().getClkTrackUrl());
                // 数据统计
                hitAd("click", ObjUtils.isEmpty(feedAdItem.getAdInfo()) ? "" : feedAdItem.getAdInfo().getStrId(), feedAdItem.getHitPos(), "PAGE", "2-11", feedAdItem.hasCredit());
            }
        } else
        {
            goDefaultAdLanding(feedAdItem);
        }
    }

    /**
     * location, dw, w and h are forwarded unchanged to the ext URL builders and to the tracking
     * report, so the deep link, click and track URLs can all be built from the tap data. A null
     * item is ignored; an item without an entity or ext falls back to the default ad landing page.
     */
    public static void clickApiAd(ApiAdItem apiAdItem, String[] location, String[] dw, int w, int h)
    {
        if (!ObjUtils.isEmpty(apiAdItem))
        {
            if (!ObjUtils.isEmpty(apiAdItem.getAdEntity()) && apiAdItem.getAdEntity().hasExt())
            {
                AdInfoBean adInfo = apiAdItem.getAdEntity();
                AdExt ext = adInfo.getExt();
                // 给deeplink 特殊处理
                boolean clickDeep = false;
                // The deep link counts only if the ad is a deep link ad and the app actually
                // launched; otherwise the code falls through to the download or page branches.
                if (ext.isDeepLink() && ApkUtils.startAppWithDeepLink(ext.getDeeplinkPkgName(), ext.getDeepLinkUrl(location, dw, w, h)))
                {
                    clickDeep = true;
                }
                if (clickDeep)
                {
                    requestValueDelay(apiAdItem);
                    hitAdViewTime(adInfo.getStrId(), apiAdItem.getHitPos(), "DEEPLINK", adInfo.getType(),
                            ext.getClkUrl(), apiAdItem.hasAward(), System.currentTimeMillis(), apiAdItem.isVideoChannelAd());
                } else if (StringUtil.isNotSpace(ext.getDownloadUrl()))
                {
                    LandingRouter.goBrowserAppLanding(ext.getClkUrl(location, dw, w, h), apiAdItem, apiAdItem.isVideoChannelAd() ? "feed_video" : "feed");
                } else
                {
                    if (apiAdItem.isVideoChannelAd())
                    {
                        LandingRouter.goFeedNewsLanding(ext.getClkUrl(location, dw, w, h), apiAdItem, true);
                    }
                    else
                    {
                        LandingRouter.goFeedNewsLanding(ext.getClkUrl(location, dw, w, h), apiAdItem, true);
                    }
                }
                // 避免多次点击上报
                if (!apiAdItem.isClick())
                {
                    apiAdItem.setClick();
                    // 点击上报
                    AdRepository.getInstance().adReported(ext.getClkTrackUrl(), location, dw, w, h);
                    // 数据统计
                    hitApiAd(apiAdItem);
                }
            } else
            {
                goDefaultAdLanding(apiAdItem);
            }
        }
    }


    /**
     * An item without an ad entity goes to the default landing page. Otherwise the item is cast to
     * whichever of the two supported subtypes it is; an item of neither subtype does nothing.
     */
    private static void clickGdt(View itemView, FeedAdItem feedAdItem)
    {
        if (ObjUtils.isEmpty(feedAdItem) || ObjUtils.isEmpty(feedAdItem.getAdEntity()))
        {
            goDefaultAdLanding(feedAdItem);
        } else
        {
            // Each ternary yields the cast item only when it is that subtype and has a non-empty
            // entity, so at most one of the two locals is non-null.
            GdtItem gdtItem = (ObjUtils.isNotEmpty(feedAdItem) && feedAdItem instanceof GdtItem && ObjUtils.isNotEmpty(((GdtItem) feedAdItem).getAdEntity())) ? (GdtItem) feedAdItem : null;
            GdtTemplateAdItem feedAdItemTemplate = (ObjUtils.isNotEmpty(feedAdItem) && feedAdItem instanceof GdtTemplateAdItem && ObjUtils.isNotEmpty(((GdtTemplateAdItem) feedAdItem).getAdEntity())) ? (GdtTemplateAdItem) feedAdItem : null;
            if (gdtItem != null)
            {
                goGdtLanding(itemView, gdtItem);
            } else if (feedAdItemTemplate != null)
            {
                goGdtTemplateClick(feedAdItemTemplate);
            }
        }
    }


    /**
     * App ads open the in-app landing page keyed by position, type and channel, with no reward
     * scheduled here. Other ads hand the click to NativeADDataRef.onClicked with the tapped view
     * and then schedule the reward.
     */
    private static void goGdtLanding(View itemView, GdtItem gdtItem)
    {
        NativeADDataRef adGDt = gdtItem.getAdEntity();
        if (adGDt.isAPP())
        {
            LandingRouter.goFeedAdLanding(gdtItem.getPos(), gdtItem.getAdInfo().getType(), gdtItem.getChannel(), "feed");
        } else
        {
            adGDt.onClicked(itemView);
            requestValueDelay(gdtItem);
        }
        // The hit type mirrors the branch taken above, "APP" or "PAGE", and is sent once per item.
        if (!gdtItem.isClick())
        {
            gdtItem.setClick();
            // 数据统计
            hitAd("click", ObjUtils.isEmpty(gdtItem.getAdInfo()) ? "" : gdtItem.getAdInfo().getStrId(), gdtItem.getHitPos(), adGDt.isAPP() ? "APP" : "PAGE",
                    "2-1", gdtItem.hasCredit());
        }
    }


    /**
     * Template ads get no landing page here: only the reward is scheduled and a "TEMPLATE" click
     * hit is sent once. A template item with no entity falls back to the default ad landing page.
     */
    private static void goGdtTemplateClick(GdtTemplateAdItem feedAdItem)
    {
        if (ObjUtils.isNotEmpty(feedAdItem))
        {
            if (ObjUtils.isNotEmpty(feedAdItem.getAdEntity()))
            {
                requestValueDelay(feedAdItem);
                // 避免多次点击上报
                if (!feedAdItem.isClick())
                {
                    feedAdItem.setClick();
                    // 数据统计
                    hitAd("click", ObjUtils.isEmpty(feedAdItem.getAdInfo()) ? "" : feedAdItem.getAdInfo().getStrId(), feedAdItem.getHitPos(), "TEMPLATE", "2-1", feedAdItem.hasCredit());
                }
            } else
            {
                goDefaultAdLanding(feedAdItem);
            }
        }
    }

    /**
     * 百度广告点击
     */
    private static void clickBd(View itemView, FeedAdItem feedAdItem)
    {
        // Only BdAdItem instances are handled; any other item with type 2 is ignored without a
        // fallback.
        if (ObjUtils.isEmpty(feedAdItem) || !(feedAdItem instanceof BdAdItem))
            return;

        BdAdItem bdAdItem = (BdAdItem) feedAdItem;

        if (ObjUtils.isEmpty(bdAdItem.getAdEntity()))
        {
            goDefaultAdLanding(bdAdItem);
        } else
        {
            NativeResponse adBd = bdAdItem.getAdEntity();
            // Download ads first show a tip dialog with the app size and brand name. goBdLanding,
            // and so the SDK click, reward and hit, runs only when the user taps download in it.
            if (adBd.isDownloadApp())
            {
                long length = adBd.getAppSize();
                String fileName = adBd.getBrandName();
                showDownloadTipDialog(length, fileName, new DownloadTipDialog.ButtonClickListener()
                {
                    @Override
                    public void onDownloadClick()
                    {
                        goBdLanding(itemView, bdAdItem, adBd);
                    }
                });
            } else
            {
                goBdLanding(itemView, bdAdItem, adBd);
            }
        }
    }


    /**
     * Passes the tap to NativeResponse.handleClick, schedules the reward, and sends a once-only
     * click hit typed "APP" or "PAGE" from isDownloadApp.
     */
    private static void goBdLanding(View itemView, BdAdItem feedAdItem, NativeResponse nativeResponse)
    {
        nativeResponse.handleClick(itemView);
        requestValueDelay(feedAdItem);
        // 避免多次点击上报
        if (!feedAdItem.isClick())
        {
            feedAdItem.setClick();
            hitAd("click", ObjUtils.isEmpty(feedAdItem.getAdInfo()) ? "" : feedAdItem.getAdInfo().getStrId(), feedAdItem.getHitPos(), nativeResponse.isDownloadApp() ? "APP" : "PAGE", "2-2", feedAdItem.hasCredit());
        }
    }


    /**
     * Expects the item to have ad info and ext, because both are read without checks; clickAd only
     * calls this from inside its hasExt branch.
     */
    private static void goMinniProgram(FeedAdItem feedAdItem)
    {
        AdInfoBean adInfoBean = feedAdItem.getAdInfo();
        AdExt adExt = adInfoBean.getExt();
        // The positive-button callback does the real work: schedule the reward, open the mini
        // program by its wx id, program id and path, and send an "open" hit. No negative handler
        // is set.
        MMAlert.showAlert(AppManager.getInstance().currentActivity(), "是否打开微信小程序？", "", "打开", "取消", (dialog, which) ->
        {
            // 加币
            requestValueDelay(feedAdItem);
            WxSdkHelper.getInstance().openMiniProgramByWxAppId(adExt.getMiniProgramWxId(), adExt.getMiniProgramId(), adExt.getMiniProgramPath());
            hitAd("open", ObjUtils.isEmpty(feedAdItem.getAdInfo()) ? "" : feedAdItem.getAdInfo().getStrId(), feedAdItem.getHitPos(), "MINI_PROGRAM", "2-7", feedAdItem.hasCredit());
        }, null);
        // The view-time and "click" hits run as soon as the dialog is shown, whether the user
        // later opens the mini program or cancels.
        hitAdViewTime(adInfoBean.getStrId(), feedAdItem.getHitPos(), "MINI_PROGRAM", adInfoBean.getType(), adExt.getClkUrl(), feedAdItem.hasAward(), System.currentTimeMillis());
        // 避免多次点击上报
        if (!feedAdItem.isClick())
        {
            feedAdItem.setClick();
            hitAd("click", ObjUtils.isEmpty(feedAdItem.getAdInfo()) ? "" : feedAdItem.getAdInfo().getStrId(), feedAdItem.getHitPos(), "MINI_PROGRAM", "2-7", feedAdItem.hasCredit());
        }
    }

    /**
     * 打开默认广告落地页
     */

    private static void goDefaultAdLanding(FeedAdItem feedAdItem)
    {
        // Uses the repository's cached default ad; with no item, no default bean or no ext on it,
        // the call does nothing.
        DefaultAdBean defaultAdBean = AdRepository.getInstance().getDefaultAdBean();
        if (ObjUtils.isNotEmpty(feedAdItem) && ObjUtils.isNotEmpty(defaultAdBean) && defaultAdBean.hasExt())
        {
            // Stores the default bean on the item before opening its simple landing page with the
            // default ad's click URL and title.
            feedAdItem.setDefaultAdBean(defaultAdBean);
            AdExt adExt = defaultAdBean.getExt();
            LandingRouter.goSimpleLanding(adExt.getClkUrl(), adExt.getTitle());
            // Unlike requestValueDelay this checks hasCredit itself and calls requestCreditDelay
            // directly; the effect is the same.
            if (feedAdItem.hasCredit())
            {
                requestCreditDelay(feedAdItem);
            }
            // 避免重复点击的统计
            if (!feedAdItem.isClickDefault())
            {
                feedAdItem.setClickDefault();
                // The reported id is the default ad's id, not the feed ad's, and it is blank when
                // the item has no ad info.
                hitAd("click", ObjUtils.isEmpty(feedAdItem.getAdInfo()) ? "" : defaultAdBean.getStrId(), feedAdItem.getHitPos(), "PAGE", "2-3", feedAdItem.hasCredit());
                AdRepository.getInstance().adReported(defaultAdBean.getExt().getClkTrackUrl());
            }
        }
    }


    /**
     * 统一点击统计
     */

    private static void hitAd(String action, String strId, int position, String type, String feedType, boolean hasCredit)
    {
        // Every action is sent to the normal ad data hit and to CAdHit.clickAd; only "click"
        // actions are also written to the ad log, so the mini program "open" action skips it.
        AdSHit.adDataNormal(action, strId, position, "feed", type, feedType, hasCredit);
        CAdHit.clickAd(strId);
        if (StringUtil.equals(action, "click"))
            CAdHit.logAd(strId, action, "feed", "", position, hasCredit, type, feedType);
    }

    /**
     * 加价值
     */
    private static void requestValueDelay(FeedAdItem feedAdItem)
    {
        // Gate used by most routes: nothing is scheduled unless the item still has credit to give.
        if (feedAdItem.hasCredit())
        {
            requestCreditDelay(feedAdItem);
        }
    }

    /**
     * 加金币
     * 可以延时 延时配置从 common config 接口获取
     */
    private static void requestCreditDelay(FeedAdItem feedAdItem)
    {
        // The delay comes from the cached common config; for example a config value of 5 waits 5
        // seconds, and a missing config waits 10.
        ConfigBean configBean = CommonRepository.getInstance().getCacheConfig();
        RxUtil.createData(1).delay(ObjUtils.isNotEmpty(configBean) ? configBean.getReadAddGoldDelayTime() : 10L, TimeUnit.SECONDS)
                .flatMap(new Function<Integer, Publisher<WebReturn<NapAddBean>>>()
                {
                    @Override
                    public Publisher<WebReturn<NapAddBean>> apply(Integer integer) throws Exception
                    {
                        // Runs after the delay and reads the credit value, hit position and ad
                        // type at that moment, all sent as strings with "0" as the third argument.
                        return CreditRepository.getInstance().napAdd(feedAdItem.getCreditValue() + "", feedAdItem.getHitPos() + "", "0", feedAdItem.getAdInfo().getType() + "");
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new WebReturnSubscriber<NapAddBean>()
                {
                    @Override
                    public void onWebReturnSuccess(NapAddBean data)
                    {
                        // The item's UUID is recorded in FeedManager as rewarded whether or not
                        // any gold was granted.
                        FeedManager.getInstance().setAddCreditNews(feedAdItem.getUUID());
                        CLog.d("leownn", "阅读金币 加上拉~~ 数量 ： " + data.getGold());
                        // Only a positive gold amount shows the reward toast, spends the item's
                        // credit and syncs the ad config for that position; the slot refresh event
                        // is sent either way.
                        if (data.getGold() > 0)
                        {
                            AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(R.string.news_gift_reward), data.getGold()));
                            feedAdItem.costCredit();
                            AdRepository.getInstance().syncAdConfig(feedAdItem.getHitPos());
                        }
                        // 刷新该广告位
                        FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", feedAdItem);
                    }
                });
    }

    /**
     * 加狗粮
     */
    private static void requestDogFoodDelay(FeedAdItem feedAdItem)
    {
        // Same delayed pattern as the credit request, but for dog food: the delay comes from the
        // food circle duration config, again falling back to 10 seconds.
        ConfigBean configBean = CommonRepository.getInstance().getCacheConfig();
        RxUtil.createData(1).delay(ObjUtils.isNotEmpty(configBean) ? configBean.getFoodCircleDurationTime() : 10L, TimeUnit.SECONDS).
                flatMap(new Function<Integer, Publisher<WebReturn<DogFoodAddBean>>>()
                {
                    @Override
                    public Publisher<WebReturn<DogFoodAddBean>> apply(Integer integer) throws Exception
                    {
                        return DogRepository.getInstance().readAddFood(feedAdItem.getHitPos(), feedAdItem.getDogfoodValue(), 1);
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new WebReturnSubscriber<DogFoodAddBean>()
                {

                    @Override
                    public void onWebReturnSuccess(DogFoodAddBean dogFoodAddBean)
                    {
                        // The response is null-checked and the reward applies only when the amount
                        // is positive; in that case the toast shows it in grams, the dog food
                        // config is synced for channel and position, the item's dog food is spent
                        // and the slot is refreshed.
                        if (ObjUtils.isNotEmpty(dogFoodAddBean) && dogFoodAddBean.getGoldCoin() > 0)
                        {
                            CLog.d("leownn", "阅读狗粮 加上拉~~ 数量 ： " + dogFoodAddBean.getGoldCoin());
                            AddCoinToast.showDogFoodToast(StringUtil.format("+%dg狗粮", dogFoodAddBean.getGoldCoin()));
                            AdRepository.getInstance().syncDogFoodAdConfig(feedAdItem.getChannel(), feedAdItem.getHitPos());
                            feedAdItem.costDogFood();
                            FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", feedAdItem);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage)
                    {
                        // Only failure messages containing the character 狗 are shown to the user;
                        // other failures stay silent.
                        if (errorMessage.contains("狗"))
                        {
                            CToast.info(errorMessage);
                        }
                    }
                });
    }

    /**
     * 上报统计  点击了广告以后 停留多少秒离开的
     */
    private static void hitAdViewTime(String adId, int pos, String type,  int adtype, String clickUrl, boolean isAward, long clickAdTime)
    {
        // Overload for non-video-channel ads: delegates with isVideoChannel set to false, so the
        // view-time hit is always sent.
        hitAdViewTime(adId, pos, type, adtype, clickUrl, isAward, clickAdTime, false);
    }

    private static void hitAdViewTime(String adId, int pos, String type,  int adtype, String clickUrl, boolean isAward, long clickAdTime, boolean isVideoChannel)
    {
        // Video channel ads send no view-time hit. The duration is the milliseconds since
        // clickAdTime cast to int, and the feed type is "2-" plus the ad type, so ad type 5 gives
        // "2-5".
        if(!isVideoChannel)
            AdSHit.adDataViewTime(adId, pos, "feed", clickUrl, type, "2-" + adtype, (int) (System.currentTimeMillis() - clickAdTime), isAward);
    }

    /**
     * Video channel API ads send an exposure-style "click" hit with the API ad id; all others go
     * through hitAd with feed type "2-6".
     */
    private static void hitApiAd(ApiAdItem apiAdItem)
    {
        int hitPos = apiAdItem.getHitPos();
        if(apiAdItem.isVideoChannelAd())
            AdHit.exposureApiAdForVideoChannel("click", hitPos, apiAdItem.getAdId());
        else
            hitAd("click", ObjUtils.isEmpty(apiAdItem.getAdInfo()) ? "" : apiAdItem.getAdInfo().getStrId(), hitPos, "PAGE", "2-6", apiAdItem.hasCredit());
    }

    /**
     * Builds the dialog on the current top activity from AppManager, attaches the listener, and
     * shows it at once; nothing is kept after it is shown.
     */
    private static void showDownloadTipDialog(long fileSize, String name, DownloadTipDialog.ButtonClickListener buttonClickListener)
    {
        DownloadTipDialog mDownloadTipDialog = new DownloadTipDialog(AppManager.getInstance().currentActivity(), name, fileSize);
        mDownloadTipDialog.setButtonClickListener(buttonClickListener);
        mDownloadTipDialog.show();
    }
}
