/*
 * Prepares and carries out a share of a feed ad's landing page and pays the reader coins once.
 * dealData keeps the ad item, reads its share fields and rewrites the page URL for the current
 * environment, or closes the activity if the ad has no extension data. dealShareView then fetches
 * config to show an icon and coin amounts for the share type. doShare asks the server for a share
 * URL and passes it to CpwShareManager. requestAddCoin awards the item's credit and updates the
 * feed.
 */
package com.meltezo.chbrowser.landing.presenter;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.CpwLandingContract;
import com.meltezo.commonbusiness.share.CpwShareManager;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.NapAddBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import java.util.Map;

public class CpwLandingPresenter extends CpwLandingContract.Presenter {
    /**
     * Share type values from the ad extension; any other value shows no share view and makes
     * doShare do nothing.
     */
    private static final int SHARE_TYPE_WECHAT_TIMELINE = 1;
    private static final int SHARE_TYPE_WECHAT_SESSION = 2;
    private String      mShareUrl;
    private String      mShareImgUrl;
    private int         mShareReadGold;
    private FeedAdItem  mFeedAdItem;
    /**
     * Set only after a successful award, so later calls to requestAddCoin send nothing.
     */
    private boolean     mHasAddCoin;
    private int         mShareType;
    private int mStyleType;
    private String mTitle;
    private String mDesc;

    @Override
    public void dealData(FeedAdItem adItem) {
        mFeedAdItem = adItem;
        if (ObjUtils.isNotEmpty(adItem)&&ObjUtils.isNotEmpty(adItem.getAdInfo())&&adItem.getAdInfo().hasExt()){
            AdExt adExt = adItem.getAdInfo().getExt();
            if (EnvironmentHelper.isOnline()) {
                // Every "cpw.html" in the URL is replaced; for example ".../cpw.html?id=7" becomes
                // ".../pbrcpw.html?id=7" online and ".../testbrcpw.html?id=7" otherwise.
                mShareUrl = adExt.getUrl().replace("cpw.html", "pbrcpw.html");
            } else {
                mShareUrl = adExt.getUrl().replace("cpw.html", "testbrcpw.html");
            }
            mShareImgUrl = adExt.getShareImgUrl();
            mShareType = adExt.getShareType();
            mStyleType = adExt.getStyleType();
            mShareReadGold = adItem.getCreditValue();
            mTitle = adExt.getTitle();
            mDesc = adExt.getContent();
            dealShareView();
        } else {
            // Without extension data the screen cannot be filled, so the current activity is
            // closed.
            AppManager.getInstance().finishActivity();
        }
    }

    private void dealShareView() {
        // Config is needed because the view shows the config's cpw add-gold next to the item's
        // reading credit.
        CommonRepository.getInstance().getConfig()
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean configBean) {
                        switch (mShareType) {
                            case SHARE_TYPE_WECHAT_TIMELINE://朋友圈
                                getCView().showShareView(R.drawable.icon_card_timeline, mShareReadGold, configBean.getCpwAddGold());
                                break;
                            case SHARE_TYPE_WECHAT_SESSION://微信
                                getCView().showShareView(R.drawable.icon_card_wechat, mShareReadGold, configBean.getCpwAddGold());
                                break;
                        }
                    }
                });
    }

    @Override
    public void doShare() {
        if (mShareType == SHARE_TYPE_WECHAT_TIMELINE || mShareType == SHARE_TYPE_WECHAT_SESSION) {
            // The domain key depends on the share type; the server returns a replacement URL for
            // mShareUrl under that key.
            String domainKey = mShareType == SHARE_TYPE_WECHAT_TIMELINE ? "ne_newsmoment" : "ne_newswechat";
            CommonRepository.getInstance().repleaseDomain(domainKey, mShareUrl)
                    .compose(getCView().untilEvent())
                    .subscribe(new CommonSubscriber<Object>() {
                        @Override
                        public void onWebReturnSuccess(Object o) {
                            try {
                                // The response is cast to a map and its "shareurl" entry used; a
                                // wrong type throws and is caught below, and nothing is shared.
                                Map<String, String> mDataMap = (Map) o;
                                String shareUrl = mDataMap.get("shareurl");
                                switch (mShareType) {
                                    case SHARE_TYPE_WECHAT_TIMELINE://朋友圈
                                        // The timeline share sends the title but not mDesc; the
                                        // session share below sends both.
                                        CpwShareManager.getInstance().share2WechatTimeline(mStyleType, mTitle, shareUrl, mShareImgUrl, null);
                                        // The share is reported to the server for the ad id with
                                        // no result handling, and the call is not bound to the
                                        // view's lifecycle.
                                        AdRepository.getInstance()
                                                .uploadCpwShare(mFeedAdItem.getAdInfo().getId() + "")
                                                .subscribe(new CEmptySubscriber());
                                        hitShare();
                                        // The view is checked because the async response may
                                        // arrive after it is gone.
                                        if (getCView() != null) {
                                            getCView().startShare();
                                        }
                                        break;
                                    case SHARE_TYPE_WECHAT_SESSION://微信
                                        CpwShareManager.getInstance().share2WechatSession(mStyleType, mTitle, mDesc, shareUrl, mShareImgUrl, null);
                                        AdRepository.getInstance()
                                                .uploadCpwShare(mFeedAdItem.getAdInfo().getId() + "")
                                                .subscribe(new CommonSubscriber<Object>() {
                                                    @Override
                                                    public void onWebReturnSuccess(Object o) {
                                                    }
                                                });
                                        hitShare();
                                        if (getCView() != null) {
                                            getCView().startShare();
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void hitShare() {
        AdSHit.adDataNormal("share",
                ObjUtils.isEmpty(mFeedAdItem.getAdInfo()) ? "" : mFeedAdItem.getAdInfo().getStrId(),
                mFeedAdItem.getHitPos(), "feed", "", "2-11", mFeedAdItem.hasCredit());
    }

    @Override
    public void requestAddCoin() {
        // Requires dealData to have set mFeedAdItem; zero or negative credit sends no request.
        if (mFeedAdItem.getCreditValue() > 0 && !mHasAddCoin) {
            CreditRepository.getInstance()
                    .napAdd(mFeedAdItem.getCreditValue() + "", mFeedAdItem.getHitPos() + "", "0", mFeedAdItem.getAdInfo().getType() + "")
                    .compose(getCView().untilEvent())
                    .subscribe(new WebReturnSubscriber<NapAddBean>() {

                        @Override
                        public void onWebReturnSuccess(NapAddBean napAddBean) {
                            AddCoinToast.showToast("分享奖励+" + napAddBean.getGold() + "金币");
                            mHasAddCoin = true;
                            // After success the item's credit is used up, the ad config for its
                            // position is synced and a feed event tells the feed page to update
                            // that ad position.
                            mFeedAdItem.costCredit();
                            AdRepository.getInstance().syncAdConfig(mFeedAdItem.getHitPos());
                            FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", mFeedAdItem);
                        }
                    });
        }
    }


}
