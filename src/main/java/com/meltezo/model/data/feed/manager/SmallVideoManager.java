/*
 * Keeps two lists for a small-video screen: a feed list that goes to the feed page, and a detail
 * list that VideoManager fills through addVideoItem while it builds feed groups, with ad items
 * placed between the videos according to a detail-ad config. The singleton requests that config
 * when it is built, and again whenever a video is added while no ad info is loaded. refreshData
 * and loadMoreData hand the loading to VideoManager and, depending on the page name, emit either
 * the newly loaded feed items or the shared detail list. A current detail position set by
 * snapToPosition drives getCurDetailItemByPosition, which steps over ad items to a neighbouring
 * video.
 */
package com.meltezo.model.data.feed.manager;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdBean;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.SmallVideoDetailAdConfig;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TTDrawFeedAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class SmallVideoManager {
    /**
     * Items stay in insertion order; the list size at the moment an item is added becomes its
     * detail or hit position, and the lookups by position rely on that.
     */
    private List<FeedItem> mSmallVideoDetailItems = new ArrayList<>();
    private List<FeedItem> mSmallVideoFeedItems = new ArrayList<>();
    private SmallVideoDetailAdConfig mSmallVideoDetailAdConfig;
    /**
     * Number of detail slots in each ad group; while it is zero, no ads are inserted.
     */
    private int mGroupSize;
    private boolean mIsLoading;
    private ChannelBean mChannelBean;
    /**
     * Position read by getCurDetailItemByPosition; it is 0 after resetItems and -1 after
     * resetCurPosition.
     */
    private int mCurDetailPosition = 0;

    private SmallVideoManager() {
        requestAds();
    }

    public static SmallVideoManager getInstance() {
        return SmallVideoAdsManagerHolder.INSTANCE;
    }

    public void setChannel(ChannelBean channelBean) {
        mChannelBean = channelBean;
    }

    /**
     * A refresh uses direction 1 and clears both lists first, so detail positions start again at
     * 0. Any other call passes direction 2, which VideoManager also loads from group 0.
     */
    public Flowable<List<FeedItem>> refreshData(boolean isRefresh, final String page) {
        int direction;
        if (isRefresh) {
            direction = 1;
            resetItems();
            CommonSHit.appClick(page, "下拉");
        } else {
            direction = 2;
        }
        return VideoManager.getInstance()
                .loadVideoData(direction, mChannelBean)
                .flatMap(new Function<List<FeedItem>, Publisher<List<FeedItem>>>() {
                    @Override
                    public Publisher<List<FeedItem>> apply(List<FeedItem> feedItems) {
                        // On the feed page the loaded items replace the feed list. Any other page
                        // receives the detail list, which the load has already extended through
                        // addVideoItem.
                        if (page.equals("视频feed页")) {
                            mSmallVideoFeedItems = feedItems;
                            return RxUtil.createData(feedItems);
                        } else {
                            return RxUtil.createData(mSmallVideoDetailItems);
                        }
                    }
                }).compose(RxUtil.rxSchedulerHelper());
    }

    public Flowable<List<FeedItem>> loadMoreData(final String page) {
        CommonSHit.appClick(page, "上拉");
        return VideoManager.getInstance()
                .loadVideoData(0, mChannelBean)
                .flatMap(new Function<List<FeedItem>, Publisher<List<FeedItem>>>() {
                    @Override
                    public Publisher<List<FeedItem>> apply(List<FeedItem> feedItems) {
                        // The items are appended here for every page, so the feed list grows even
                        // when the detail list is what gets emitted.
                        mSmallVideoFeedItems.addAll(feedItems);
                        if (page.equals("视频feed页")) {
                            return RxUtil.createData(feedItems);
                        } else {
                            return RxUtil.createData(mSmallVideoDetailItems);
                        }
                    }
                }).compose(RxUtil.rxSchedulerHelper());
    }

    public void resetItems() {
        mCurDetailPosition = 0;
        if (mSmallVideoDetailItems == null) {
            mSmallVideoDetailItems = new ArrayList<>();
        } else {
            mSmallVideoDetailItems.clear();
        }

        if (mSmallVideoFeedItems == null) {
            mSmallVideoFeedItems = new ArrayList<>();
        } else {
            mSmallVideoFeedItems.clear();
        }
    }

    /**
     * The flag stops a second request from starting while one is pending. It is cleared on both
     * success and failure, so a later call can retry. An empty response keeps the previous config
     * and group size.
     */
    public synchronized void requestAds() {
        if (!mIsLoading) {
            mIsLoading = true;
            AdRepository.getInstance()
                    .getMiniVideoDetailAdInfo()
                    .subscribe(new WebReturnSubscriber<SmallVideoDetailAdConfig>() {
                        @Override
                        public void onWebReturnSuccess(SmallVideoDetailAdConfig smallVideoDetailAdConfig) {
                            if (ObjUtils.isNotEmpty(smallVideoDetailAdConfig)) {
                                mSmallVideoDetailAdConfig = smallVideoDetailAdConfig;
                                mGroupSize = smallVideoDetailAdConfig.getGroupSize();
                            }
                            mIsLoading = false;
                        }

                        @Override
                        public void onWebReturnFailure(String errorMessage) {
                            mIsLoading = false;
                        }
                    });
        }
    }

    /**
     * Only ad type 18 produces an item; every other type returns null, and the caller then skips
     * the slot.
     */
    private FeedAdItem createAd(AdInfoBean adInfoBean, int hitPos, int pos) {
        FeedAdItem feedAdItem = null;
        switch (adInfoBean.getType()) {
            case 18:
                feedAdItem = new TTDrawFeedAdItem(adInfoBean, pos, hitPos, false);
                break;
            default:
                break;
        }
        return feedAdItem;
    }


    /**
     * 是否广告
     */
    public boolean isAdPos(int currentShowDetailPos) {
        // Each ad's position is its group id times the group size plus its slot. For example, with
        // a group size of 5, group 2 with an ad at slot 1 marks position 11.
        if (mSmallVideoDetailAdConfig == null || ObjUtils.isEmpty(mSmallVideoDetailAdConfig.getAdInfoList()) || ObjUtils.isEmpty(mSmallVideoDetailAdConfig.getGroupList())) {
            return false;
        }
        for (SmallVideoDetailAdConfig.GroupListBean groupListBean : mSmallVideoDetailAdConfig.getGroupList()) {
            for (AdBean adBean : groupListBean.getAd()) {
                int pos = groupListBean.getId() * mGroupSize + adBean.getPos();
                if (pos == currentShowDetailPos) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过详情页的pos找到详情页item
     */
    public FeedItem getItemByPos(int shotPos) {
        if (!ObjUtils.isEmpty(mSmallVideoDetailItems)) {
            for (FeedItem feedItem : mSmallVideoDetailItems) {
                // By Java operator precedence this matches a VideoItem whose detail position
                // equals shotPos, or any item, video or ad, whose hit position equals shotPos. The
                // first match in list order wins.
                if (feedItem instanceof VideoItem && ((VideoItem) feedItem).getDetailPos() == shotPos || feedItem.getHitPos() == shotPos) {
                    return feedItem;
                }
            }
        }
        return null;
    }

    /**
     * 获取详情页item的实际position
     */
    public int getItemPos(int position) {
        FeedItem feedItem = getItemByPos(position);
        if (feedItem instanceof VideoItem) {
            return ((VideoItem) feedItem).getDetailPos();
        } else if (feedItem instanceof FeedAdItem) {
            return feedItem.getPos();
        }
        // Returned when no item has that position.
        return 0;
    }

    public void addVideoItem(VideoItem videoItem) {
        toSmallVideoDetailItem(videoItem);
    }

    private void toSmallVideoDetailItem(VideoItem videoItem) {
        if (ObjUtils.isEmpty(videoItem)) {
            return;
        }
        //先添加广告 再添加视频
        if (mGroupSize > 0 && mSmallVideoDetailAdConfig != null && ObjUtils.isNotEmpty(mSmallVideoDetailAdConfig.getAdInfoList())) {
            int total = mSmallVideoDetailItems.size();
            int groupId = total / mGroupSize;
            int adPos = total % mGroupSize;
            // Groups past the end of the config's group list get no ads.
            if (ObjUtils.size(mSmallVideoDetailAdConfig.getGroupList()) > groupId) {
                SmallVideoDetailAdConfig.GroupListBean groupListBean = mSmallVideoDetailAdConfig.getGroupList().get(groupId);
                if (groupListBean != null) {
                    for (AdBean adBean : groupListBean.getAd()) {
                        if (adPos == adBean.getPos()) {
                            AdInfoBean adInfoBean = adBean.getAd(mSmallVideoDetailAdConfig.getAdInfoList());
                            FeedAdItem adItem = createAd(adInfoBean, total, mSmallVideoDetailItems.size());
                            if (adItem != null) {
                                mSmallVideoDetailItems.add(adItem);
                            }
                        }
                    }
                }
            }
        }

        videoItem.setDetailPos(mSmallVideoDetailItems.size());
        mSmallVideoDetailItems.add(videoItem);
        // Asks for the config again while no ad info is loaded; requestAds ignores the call if a
        // request is already pending.
        if (mSmallVideoDetailAdConfig == null || ObjUtils.isEmpty(mSmallVideoDetailAdConfig.getAdInfoList())) {
            requestAds();
        }
    }

    public List<FeedItem> getSmallVideoDetailItems() {
        return mSmallVideoDetailItems;
    }

    public List<FeedItem> getSmallVideoFeedItems() {
        return mSmallVideoFeedItems;
    }

    /**
     * Holder idiom: the instance, and with it the first ad request, is created on the first
     * getInstance call, and class initialisation ensures there is a single instance.
     */
    private static class SmallVideoAdsManagerHolder {
        private static final SmallVideoManager INSTANCE = new SmallVideoManager();
    }

    public void snapToPosition(int position) {
        // Negative positions are clamped to 0.
        mCurDetailPosition = position <= 0 ? 0 : position;
    }

    public VideoItem getCurDetailItemByPosition() {
        //需要处理广告pos
        VideoItem videoItem = null;
        FeedItem feedItem = getItemByPos(mCurDetailPosition);
        if (feedItem instanceof VideoItem) {
            videoItem = (VideoItem) feedItem;
        } else if (feedItem instanceof FeedAdItem) {
            feedItem = getItemByPos(mCurDetailPosition - 1);
            if (feedItem instanceof VideoItem) {
                return (VideoItem) feedItem;
            } else if (feedItem instanceof FeedAdItem) {
                feedItem = getItemByPos(mCurDetailPosition + 1);
                if (feedItem instanceof VideoItem) {
                    return (VideoItem) feedItem;
                }
            }
        }
        return videoItem;
    }

    public void resetCurPosition() {
        // This skips the clamp in snapToPosition, so getCurDetailItemByPosition looks up -1 until
        // the next snap.
        mCurDetailPosition = -1;
    }

}
