/*
 * Binds banner pages to the treasure layout and handles their clicks and reporting. A page either
 * shows a real ad, drawn according to its bean subclass, or falls back to the default ad's title
 * and image. A touch listener records the press and release coordinates into two arrays that every
 * page shares. On release it opens the ad, or the default landing page, and then sends the click
 * hit. Exposure is reported after the first layout pass. Per-bean flags keep the exposure and
 * click reports from being sent twice for the same bean.
 */
package com.meltezo.chbrowser.landing.treasure.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.utils.ApkUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.dig.bean.ApiAdDigBean;
import com.meltezo.model.data.dig.bean.BdDigBean;
import com.meltezo.model.data.dig.bean.DigTreasureBannerBean;
import com.meltezo.model.data.dig.bean.GdtDigBean;
import com.meltezo.model.data.dig.bean.GdtTemplateDigBean;
import com.meltezo.model.data.dig.bean.TTDigBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.adapter.BasePagerAdapter;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class DigBannerAdapter extends BasePagerAdapter<DigTreasureBannerBean> {
    public static final String TAG = "DigBannerAdapter";
    /**
     * Image loaded into the ad-mark view for ApiAdDigBean pages only; the other ad types set their
     * own logos.
     */
    private static final String AD_TXT_IMG = "https://cpro.baidustatic.com/cpro/ui/noexpire/css/2.1.4/img/mob-adIcon_2x.png";
    private ItemClickListener mListener;
    /**
     * Constructor argument that is sent as the "type" field of exposure hits.
     */
    private int mFrom;

    /**
     * 点击坐标 位置
     * 按下 x,y,抬起 x,y ,相对屏幕
     * 按下 x,y,抬起 x,y ,相对view
     */
    private String[] mScreenPoints = {"-999", "-999", "-999", "-999"};
    /**
     * Indices 0-1 hold the press point and 2-3 the release point, filled by the touch listener and
     * read by hitClick and goApiAdLanding. Both arrays belong to the adapter, not to a page, so
     * they always hold the last touch on any page, or "-999" if none has happened.
     */
    private String[] mViewPointer = {"-999", "-999", "-999", "-999"};


    /**
     * The layout passed to the base class must contain every view id that convert looks up.
     */
    public DigBannerAdapter(int from) {
        super(R.layout.item_dig_banner);
        mFrom = from;
    }

    /**
     * Called for each page that is bound. Each call installs a fresh touch listener and a one-shot
     * layout listener, so a rebound view reports exposure again and the bean flags must stop the
     * duplicate.
     */
    @Override
    protected void convert(final View view, final DigTreasureBannerBean item, final int position) {
        CLog.d(TAG, "convert：" + position);
        // Returning true consumes every event, so the view's own click handling never runs and a
        // release counts as a click however far the finger moved. ACTION_CANCEL is ignored, so a
        // cancelled gesture leaves stale release coordinates in place.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mScreenPoints[0] = StringUtil.parseString((int) event.getRawX());
                        mScreenPoints[1] = StringUtil.parseString((int) event.getRawY());
                        mViewPointer[0] = StringUtil.parseString((int) event.getX());
                        mViewPointer[1] = StringUtil.parseString((int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        mScreenPoints[2] = StringUtil.parseString((int) event.getRawX());
                        mScreenPoints[3] = StringUtil.parseString((int) event.getRawY());
                        mViewPointer[2] = StringUtil.parseString((int) event.getX());
                        mViewPointer[3] = StringUtil.parseString((int) event.getY());
                        //广告
                        if (item.getAdEntity() != null) {
                            adClick(item.getAdEntity(), view);
                        } else {
                            goDefaultLanding(item);
                        }
                        // Runs after navigation has started, and also for pages with no ad entity,
                        // where hitClick decides whether a default ad exists.
                        hitClick(item, position,view);
                        break;
                }
                return true;
            }
        });
        ImageView img = view.findViewById(R.id.iv_banner_img);
        TextView title = view.findViewById(R.id.tv_banner_title);
        ImageView ivAdLogo = view.findViewById(R.id.iv_ad_logo);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        FrameLayout gdtLayout = view.findViewById(R.id.gdt_template_layout);
        //渲染广告
        if (item.getAdEntity() != null) {
            // Which fields get filled depends on the subclass. For an item of any other type, the
            // views keep whatever the recycled page showed before.
            renderAd(view, item, img, title, ivAdLogo, ivLogo, gdtLayout);
        } else {
            //兜底广告
            try {
                // Only the title and first image of the default ad are shown. Any exception here
                // is printed and the page stays as it was.
                if (ObjUtils.isNotEmpty(item)) {
                    if (item.hasDefaultExt()) {
                        title.setText(item.getDefaultAd().getExt().getTitle());
                        ImageLoaderManager.getInstance().showImage(
                                ImageLoaderManager.getDefaultOptions(img, item.getDefaultAd().getExt().getImageOne()).build());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //布局完成后上报一次曝光
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                view.removeOnLayoutChangeListener(this);
                hitExposure(item, position, view);
            }
        });
    }

    /**
     * 广告渲染
     */
    private void renderAd(final View view, final DigTreasureBannerBean item, ImageView img, TextView title, ImageView ivAdLogo, ImageView ivLogo, FrameLayout gdtLayout) {
        // Impression calls are made here, at render time, for the NativeResponse and
        // NativeADDataRef ads. hitExposure sends the app's own exposure hits separately.
        if (item instanceof BdDigBean) {
            BdDigBean bdDigBean = (BdDigBean) item;
            title.setText(item.getTitle());
            ImageLoaderManager.getInstance().showImage(
                    ImageLoaderManager.getDefaultOptions(img,
                            bdDigBean.getAdEntity().getImageUrl()).build());
            ImageLoaderManager.getInstance().showImage(
                    ImageLoaderManager.getDefaultOptions(ivAdLogo,
                            bdDigBean.getAdEntity().getAdLogoUrl()).build());
            ImageLoaderManager.getInstance().showImage(
                    ImageLoaderManager.getDefaultOptions(ivLogo,
                            bdDigBean.getAdEntity().getBaiduLogoUrl()).build());
            // The whole page view is passed to the SDK's impression call, while the
            // NativeADDataRef branch passes only the image view.
            bdDigBean.getAdEntity().recordImpression(view);
        } else if (item instanceof GdtDigBean) {
            GdtDigBean gdtDigBean = (GdtDigBean) item;
            title.setText(item.getTitle());
            ImageLoaderManager.getInstance().showImage(
                    ImageLoaderManager.getDefaultOptions(img,
                            gdtDigBean.getAdEntity().getImgUrl()).build());
            ImageLoaderManager.getInstance().showImage(
                    ImageLoaderManager.getDefaultOptions(ivLogo,
                            gdtDigBean.getAdEntity().getIconUrl()).build());
            gdtDigBean.getAdEntity().onExposured(img);
        } else if (item instanceof GdtTemplateDigBean) {
            // A view can have only one parent. Detaching the ad view from any earlier container
            // first keeps addView from throwing. removeAllViews on that parent also clears any
            // other children it holds.
            NativeExpressADView adView = ((GdtTemplateDigBean) item).getAdEntity();
            //防止重复添加，先把已有的移除，再进行添加
            if (gdtLayout.getChildCount() > 0) {
                gdtLayout.removeAllViews();
            }
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            try {
                gdtLayout.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // render is called after the view is attached, even if addView failed and the failure
            // was only printed.
            adView.render();
        } else if (item instanceof ApiAdDigBean) {
            ApiAdDigBean apiAdDigBean = (ApiAdDigBean) item;
            if (ObjUtils.isNotEmpty(apiAdDigBean.getAdEntity())) {
                // Without an ext, nothing is drawn for this page, yet exposure and clicks are
                // still handled for it.
                if (apiAdDigBean.getAdEntity().hasExt()) {
                    AdExt adExt = apiAdDigBean.getAdEntity().getExt();
                    title.setText(item.getTitle());
                    ImageLoaderManager.getInstance().showImage(
                            ImageLoaderManager.getDefaultOptions(img,
                                    adExt.getImageOne()).build());
                    ImageLoaderManager.getInstance().showImage(
                            ImageLoaderManager.getDefaultOptions(ivAdLogo,
                                    AD_TXT_IMG).build());
                }
            }
        } else if (item instanceof TTDigBean) {
            TTDigBean ttDigBean = (TTDigBean) item;
            if (ObjUtils.isNotEmpty(ttDigBean.getAdEntity())) {
                title.setText(item.getTitle());
                // For image mode 5 nothing is loaded into img. Every other mode casts the entity
                // to TTFeedAd and shows only the first image of its list.
                switch (ttDigBean.getAdEntity().getImageMode()) {
                    //视频模式
                    case 5:
                        break;
                    default:
                        List<TTImage> imageList = ((TTFeedAd) ttDigBean.getAdEntity()).getImageList();
                        if (ObjUtils.isNotEmpty(imageList)) {
                            //加载第一张图片
                            ImageLoaderManager.getInstance().showImage(
                                    ImageLoaderManager.getDefaultOptions(img,
                                            imageList.get(0).getImageUrl()).build());
                        }
                        break;
                }
                ivAdLogo.setImageDrawable(ResourceUtil.getDrawable(R.drawable.toutiao_ad));
                // The SDK watches the page view and its image for interaction. Its click callback
                // reports through hitClick with the bean's own index, not the pager position, and
                // the isClick flag means only the first report is sent.
                ttDigBean.getAdEntity().registerViewForInteraction((ViewGroup) view, img, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        hitClick(item, item.getIndex(),view);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {

                    }
                });
            }
        }
    }

    /**
     * 打底广告点击
     */
    private void goDefaultLanding(DigTreasureBannerBean item) {
        // Opens the default ad's click URL with an empty title on every tap. Its click-tracking
        // URL is reported only on the first tap, guarded by the bean's click-default flag.
        if (ObjUtils.isNotEmpty(item.getDefaultAd())
                && item.hasDefaultExt()) {
            LandingRouter.goSimpleLanding(item.getDefaultAd().getExt().getClkUrl(), "");
            if (!item.isClickDefault()) {
                item.setClickDefault();
                AdRepository.getInstance()
                        .adReported(item.getDefaultAd().getExt().getClkTrackUrl());
            }
        }
    }

    /**
     * 曝光埋点
     */
    private void hitExposure(DigTreasureBannerBean bean, final int position, View view) {
        // Type 4 is reported as "chest_detail" and any other type as "chest". hitClick picks the
        // page name the same way.
        String page;
        if (bean.getType() == 4) {
            page = "chest_detail";
        } else {
            page = "chest";
        }
        // Pages with no ad entity report the default ad once, and only if it has an ext. Its
        // impression URLs are sent along with the hit.
        if (bean.getAdEntity() == null) {
            if (!bean.isExposureDefault() && ObjUtils.isNotEmpty(bean.getDefaultAd()) && bean.hasDefaultExt()) {
                bean.setExposureDefault();
                //兜底广告埋点上报
                List<String> urls = bean.getDefaultAd().getExt().getImpTrackUrl();
                AdRepository.getInstance().adReported(urls);
                SensorHit hit = SensorHit.hit("AdData")
                        .put("ad_action", "exposure")
                        .put("ad_id", bean.getDefaultAd().getStrId())
                        .put("ad_type", bean.getAdHitType())
                        .put("type", mFrom)
                        .put("ad_position", position + 1)
                        .put("is_ad_red", bean.getGold() > 0 ? 1 : 0)
                        .put("ad_page", page);
                if (StringUtil.isNotEmpty(bean.getAdIdStr())) {
                    hit.put("ad_region", bean.getAdIdStr());
                }
                hit.send();
                CLog.d(TAG, "广告曝光，打底广告，打底广告id:" + bean.getDefaultAd().getStrId(), ",adId=" + bean.getAdId());
            }
        } else if (!bean.isExposure()) {
            bean.setExposure();
            String adId = bean.getAdIdStr();
            String adType = bean.getAdHitType();
            SensorHit.hit("AdData")
                    .put("ad_action", "exposure")
                    .put("ad_id", adId)
                    .put("ad_position", position + 1)
                    .put("ad_page", page)
                    .put("ad_type", adType)
                    .put("is_ad_red", bean.getGold() > 0 ? 1 : 0)
                    .put("type", mFrom)
                    .put("total_credits", bean.getTimes())
                    .put("client_time", System.currentTimeMillis())
                    .send();
            CAdHit.adExposure(adId);
            // Only ApiAdDigBean sends impression tracking with the page's measured size, which is
            // already set because this runs after layout.
            if (bean instanceof ApiAdDigBean) {
                if (((ApiAdDigBean) bean).hasExt()) {
                    AdRepository.getInstance().adReported(((ApiAdDigBean) bean).getAdEntity().getExt().getImpTrackUrl(),
                            view.getMeasuredWidth(), view.getMeasuredHeight());
                }
            }
            CLog.d(TAG, "广告曝光,pos=" + position + ",adId=" + bean.getAdId());
        }
    }

    /**
     * 点击埋点
     */
    private void hitClick(DigTreasureBannerBean bean, int position, View itemView) {
        // Returns before the listener is called, so a tap on a page with neither a real ad nor a
        // default ad reaches no one.
        if (bean.getAdEntity() == null && ObjUtils.isEmpty(bean.getDefaultAd())) {
            return;
        }
        if (!bean.isClick()) {
            bean.setClick();
            String adId;
            if (bean.getAdEntity() != null) {
                // String concatenation turns the numeric id into text, for example 123 becomes
                // "123".
                adId = bean.getAdId() + "";
            } else {
                adId = bean.getDefaultAd().getId() + "";
            }
            String adType = bean.getAdHitType();
            String page;
            if (bean.getType() == 4) {
                page = "chest_detail";
            } else {
                page = "chest";
            }
            AdSHit.adDataNormal("click",
                    adId, position + 1, page, "", adType, bean.getGold() > 0);
            CAdHit.clickAd(adId);
            CAdHit.logAd(adId, "click", page, "", position + 1, bean.getGold() > 0, "", adType);
            // Only AdInfoBean entities send click tracking with the shared touch coordinates and
            // the page size. The other SDKs track their own clicks.
            if (bean.getAdEntity() instanceof AdInfoBean) {
                AdInfoBean adEntity = (AdInfoBean) bean.getAdEntity();
                AdExt adExt = adEntity.getExt();
                AdRepository.getInstance().adReported(adExt.getClkTrackUrl(), mScreenPoints, mViewPointer,
                        itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            }
            CLog.d(TAG, "广告点击");
        }
        // Runs on every call past the early return, even when the click was already reported.
        if (mListener != null) {
            mListener.onItemClick(bean, position);
        }
    }

    /**
     * NativeResponse and NativeADDataRef handle their own clicks, and AdInfoBean goes to
     * goApiAdLanding. Any other entity type, such as the template or feed ads, does nothing here.
     */
    private void adClick(Object ad, View clickView) {
        if (ObjUtils.isEmpty(ad) || clickView == null) {
            return;
        }
        if (ad instanceof NativeResponse) {
            ((NativeResponse) ad).handleClick(clickView);
        } else if (ad instanceof AdInfoBean) {
            goApiAdLanding((AdInfoBean) ad, clickView);
        } else if (ad instanceof NativeADDataRef) {
            ((NativeADDataRef) ad).onClicked(clickView);
        }
    }

    /**
     * A deep link is tried first, and the method stops only if the app actually started. Otherwise
     * an ad with a download URL opens the app-download landing page, built from a click URL that
     * has the touch coordinates filled in. Any other ad opens the plain click URL with its title.
     * An ad without an ext does nothing.
     */
    private void goApiAdLanding(AdInfoBean ad, View clickView) {
        if (ObjUtils.isEmpty(ad)) {
            return;
        }
        if (ad.hasExt()) {
            AdExt adExt = ad.getExt();
            if (adExt.isDeepLink()) {
                if (ApkUtils.startAppWithDeepLink(adExt.getDeeplinkPkgName(), adExt.getDeepLinkUrl(mScreenPoints, mViewPointer, clickView.getMeasuredWidth(), clickView.getMeasuredHeight()))) {
                    return;
                }
            }
            if (StringUtil.isNotSpace(adExt.getDownloadUrl())) {
                // The ApiAdItem wraps the same ad, built with the fixed -100, -100, false
                // arguments, so the landing page can read the ad's data.
                ApiAdItem apiAdItem = new ApiAdItem(ad, -100, -100, false);
                apiAdItem.setAdEntity(ad);
                LandingRouter.goBrowserAppLanding(adExt.getClkUrl(mScreenPoints, mViewPointer, clickView.getMeasuredWidth(), clickView.getMeasuredHeight()),
                        apiAdItem, "treasure");
            } else {
                LandingRouter.goSimpleLanding(adExt.getClkUrl(), adExt.getTitle());
            }
        }

    }

    /**
     * Replaces any earlier listener. A null value stops the notifications.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Called from hitClick on every counted tap, with the position the caller passed in.
     */
    public interface ItemClickListener {
        void onItemClick(DigTreasureBannerBean item, int position);
    }
}
