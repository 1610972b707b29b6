/*
 * Builds feed pages for a channel in groups of five slots, taking videos from VideoRepository and
 * trying an ad in the third slot of each group when a remote config is loaded. loadVideoData
 * either builds three groups straight away from videos already held, or first fetches a list and
 * then builds them. A per-channel map records the group where the next load-more starts, while a
 * refresh starts again at group 0. Videos for channels whose pinyin contains the small-video
 * literal are also passed to SmallVideoManager, which builds its detail list from them. Ads are
 * picked by weight from the config, registered with AdManager and handed to the matching ad
 * repository to fetch.
 */
package com.meltezo.model.data.feed.manager;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.apiad.ApiAdRepository;
import com.meltezo.model.data.ad.baidu.BdAdRepository;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.gdt.GdtAdRepository;
import com.meltezo.model.data.ad.tt.TTAdRepository;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.bean.video.SmallVideoBdAdItem;
import com.meltezo.model.data.feed.repository.video.VideoRepository;
import com.meltezo.model.net.manager.result.CommonSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.reactivestreams.Publisher;

public class VideoManager {
    /**
     * Groups built per load; at VIDEO_GROUP_SIZE slots each, one load covers up to 15 positions.
     */
    private static final int SHOW_GROUP_COUNT = 3;
    private static final int VIDEO_GROUP_SIZE = 5;
    public static final int VIDEO_LIST_POS = 305;
    //每个频道每次要加载的组id 从0，3，6 ，9依次递增
    private Map<String, Integer> mNextGroupPositionMap = new HashMap<>();
    /**
     * Buffer reused by every load; loadData returns a copy, so a caller's list is not affected
     * when the next load clears it.
     */
    private List<FeedItem> mFeedItems = new ArrayList<>();
    private VideoRepository mVideoRepository;
    /**
     * Filled asynchronously by initCofnig; until it arrives, getAdItem returns null and groups
     * hold only videos.
     */
    private ConfigBean mConfigBean;

    public static VideoManager getInstance() {
        return VideoManagerHolder.INSTANCE;
    }

    private VideoManager() {
        initCofnig();
        mVideoRepository = VideoRepository.getInstance();
    }

    private void initCofnig() {
        CommonRepository.getInstance().getConfig()
                .subscribe(new CommonSubscriber<ConfigBean>() {

                    @Override
                    public void onWebReturnSuccess(ConfigBean configBean) {
                        mConfigBean = configBean;
                    }
                });
    }

    public Flowable<List<FeedItem>> loadVideoData(int direction, final ChannelBean channelBean) {
        if (mVideoRepository.isEnough(channelBean)) {
            // Only direction 0 counts as load-more; directions 1 and 2 both rebuild from group 0.
            return RxUtil.createData(loadData(channelBean, direction == 0));
        }
        return mVideoRepository.getVideoList(channelBean, direction)
                .flatMap(new Function<List<VideoItem>, Publisher<List<FeedItem>>>() {
                    @Override
                    public Publisher<List<FeedItem>> apply(List<VideoItem> videoItems) throws Exception {
                        // If the fetch returned fewer videos than the repository says it needs, an
                        // empty list is emitted. loadData does not run, so the stored group
                        // position stays the same.
                        if (ObjUtils.size(videoItems) < mVideoRepository.needLoadSize()) {
                            return RxUtil.createData(Collections.<FeedItem>emptyList());
                        }
                        CLog.d("leownnn", "loadVideoData ... " + mVideoRepository.isEnough(channelBean));
                        List<FeedItem> feedItems = loadData(channelBean, direction == 0);
                        CLog.d("leownnn", "loadVideoData size : " + ObjUtils.size(feedItems));
                        return RxUtil.createData(feedItems);
                    }
                });
    }

    /**
     * An unknown channel is recorded with 0 here, so its first load-more starts at group 0. A null
     * channel gives -1, but loadData returns before calling this for null.
     */
    private int getNextGroupPosition(ChannelBean channelBean) {
        int position;
        if (channelBean == null) {
            position = -1;
        } else {
            Integer integer = mNextGroupPositionMap.get(channelBean.getPinYin());
            if (integer == null) {
                position = 0;
                mNextGroupPositionMap.put(channelBean.getPinYin(), position);
            } else {
                position = integer;
            }
        }
        return position;
    }

    private void setNextGroupPosition(ChannelBean channelBean, int position) {
        if (channelBean != null) {
            mNextGroupPositionMap.put(channelBean.getPinYin(), position);
        }
    }

    /**
     * The shared buffer is cleared first, so the result holds only the groups built by this call.
     */
    private List<FeedItem> loadData(ChannelBean channelBean, boolean loadMore) {
        reset();
        if (channelBean == null) {
            return new ArrayList<>();
        } else {
            /* 拉取3 组数据 下拉刷新从头拉取  上拉刷新从上次下标位置拉取 */
            int groupLength = loadMore ? SHOW_GROUP_COUNT + getNextGroupPosition(channelBean) : SHOW_GROUP_COUNT;
            int groupIndex = loadMore ? getNextGroupPosition(channelBean) : 0;
            // Example: a load-more with next group 3 builds groups 3, 4 and 5 (positions 15 to 29)
            // and stores 6. A refresh builds groups 0 to 2 and stores 3.
            for (int i = groupIndex; i < groupLength; i++) {
                toVideoItem(channelBean, i);
            }
            /**
             * 上拉从当前的id递加3组
             * 下拉刷新后下次从id为3开始
             */
            setNextGroupPosition(channelBean, loadMore ? getNextGroupPosition(channelBean) + SHOW_GROUP_COUNT : SHOW_GROUP_COUNT);
            return new ArrayList<>(mFeedItems);
        }
    }

    private void toVideoItem(ChannelBean channelBean, int groupId) {
        for (int i = 0; i < VIDEO_GROUP_SIZE; i++) {
            FeedItem feedItem = null;
            // Slot 2 of each group is offered to an ad first; if no ad item is built, a video
            // fills it like any other slot.
            if (i == 2) {
                int pos = pos(groupId, i);
                feedItem = getAdItem(channelBean, pos);
            }
            if (feedItem == null) {
                VideoItem videoItem = mVideoRepository.getFeedVideo(channelBean);
                if (videoItem == null) {
                    // The repository has no more videos, so the rest of this group is skipped;
                    // loadData still tries the following groups.
                    return;
                }
                int pos = pos(groupId, i);
                videoItem.setPos(pos);
                //filter small video
                if (channelBean.getPinYin().contains("小视频")) {
                    // Adding the video here sets its detail position in SmallVideoManager and
                    // places its detail ads.
                    SmallVideoManager.getInstance().addVideoItem(videoItem);
                }
                feedItem = videoItem;
            }
            feedItem.setChannel(channelBean);
            mFeedItems.add(feedItem);
        }
    }

    private int pos(int groupId, int i) {
        // Uses the same 5 as VIDEO_GROUP_SIZE, so positions run without gaps: group 2, slot 2 is
        // position 12.
        return groupId * 5 + i;
    }

    private void reset() {
        if (mFeedItems == null) {
            mFeedItems = new ArrayList<>();
        } else {
            mFeedItems.clear();
        }
    }

    private FeedAdItem getAdItem(ChannelBean channelBean, int pos) {
        FeedAdItem feedAdItem = null;
        // No config yet means no ad in the slot.
        if (!ObjUtils.isNotEmpty(mConfigBean)) {
            return null;
        }
        // Channel id 10 gets a fixed ad built from the config's small-video feed ids instead of
        // the weighted list.
        if (channelBean.getId() == 10) {
            if (ObjUtils.isNotEmpty(mConfigBean.getSmallVideoFeedSid()) && ObjUtils.isNotEmpty(mConfigBean.getSmallVideoFeedAdid())) {
                AdInfoBean adInfoBean = new AdInfoBean();
                adInfoBean.setType(2);
                adInfoBean.setExt(new AdExt());
                adInfoBean.getExt().setPosId(mConfigBean.getSmallVideoFeedAdid());
                feedAdItem = new SmallVideoBdAdItem(adInfoBean, pos, pos, false);
                feedAdItem.setChannel(channelBean);
            }
        } else {
            // Other channels draw one entry from the weighted list. Its type picks the item class,
            // and a type whose required ids are missing leaves the item null.
            ConfigBean.VideoAd weightAd = getWeightAd();
            if (weightAd == null) {
                return null;
            }
            AdInfoBean adInfoBean = new AdInfoBean();
            switch (weightAd.getType()) {
                case 2:
                    if (StringUtil.isNotEmpty(weightAd.getAdIds())) {
                        String[] ids = weightAd.getAdIds().split(",");
                        Random random = new Random();
                        // One id from the comma-separated list is picked uniformly at random.
                        String randomId = ids[random.nextInt(ids.length)];
                        feedAdItem = new ApiAdItem(pos, randomId);
                    }
                    break;
                case 3:
                    if (StringUtil.isNotEmpty(weightAd.getAdId()) && StringUtil.isNotEmpty(weightAd.getAppId())) {
                        adInfoBean.setType(18);
                        feedAdItem = new TTAdItem(adInfoBean, pos);
                        ((TTAdItem) feedAdItem).setAdId(weightAd.getAdId());
                        ((TTAdItem) feedAdItem).setAppId(weightAd.getAppId());
                    }
                    break;
                case 8:
                    adInfoBean.setType(4);
                    feedAdItem = new GdtVideoItem(adInfoBean, pos, pos, false);
                    ((GdtVideoItem) feedAdItem).setAdId(weightAd.getPosId());
                    ((GdtVideoItem) feedAdItem).setAppId(weightAd.getAppId());
                    break;
                default:
                    if (StringUtil.isNotEmpty(weightAd.getChannelAppId()) && StringUtil.isNotEmpty(weightAd.getChannelPosId())) {
                        feedAdItem = new GdtTemplateAdItem(pos);
                        ((GdtTemplateAdItem) feedAdItem).setChannelAppId(weightAd.getChannelAppId());
                        ((GdtTemplateAdItem) feedAdItem).setChannelPosId(weightAd.getChannelPosId());
                    }
                    break;
            }
        }
        // Registers the item and starts its fetch; does nothing for null.
        getAd(feedAdItem);
        // For channel 10 the ad is dropped when it has no ad entity after the fetch call, so that
        // slot falls back to a video.
        if (feedAdItem != null && channelBean.getId() == 10 && ObjUtils.isEmpty(feedAdItem.getAdEntity())) {
            feedAdItem = null;
        }
        return feedAdItem;
    }

    private void getAd(FeedAdItem feedItem) {
        if (ObjUtils.isEmpty(feedItem)) {
            return;
        }
        // Every non-null item is registered, even when none of the classes below matches it.
        AdManager.getInstance().putAdItem(feedItem);
        if (feedItem instanceof GdtTemplateAdItem) {
            /*广点通模板广告*/
            GdtAdRepository.getInstance().getFeedVideoGdtTemplateAd((GdtTemplateAdItem) feedItem);
        } else if (feedItem instanceof ApiAdItem) {
            //API广告
            ApiAdRepository.getInstance().getAd((ApiAdItem) feedItem);
        } else if (feedItem instanceof BdAdItem) {
            /*百度广告*/
            String sId = mConfigBean.getSmallVideoFeedSid();
            String adId = mConfigBean.getSmallVideoFeedAdid();
            BdAdRepository.getInstance().getAdForVideo((BdAdItem) feedItem, sId, adId);
        } else if (feedItem instanceof TTAdItem) {
            /*穿山甲广告*/
            TTAdRepository.getInstance().getFeedAdForVideo((TTAdItem) feedItem);
        } else if (feedItem instanceof GdtVideoItem) {
            /*广点通视频拉取*/
            GdtAdRepository.getInstance().getFeedVideoAd((GdtVideoItem) feedItem);
        }
    }

    public static void sendVideoRefreshEvent() {
        // The event is built from the topic string alone and posted on the shared bus.
        MeltezoEvent event = new MeltezoEvent<>("feed/VideoPageFragment/video_page_update_list");
        EventBusManager.getInstance().postEvent(event);
    }

    /**
     * 根据权重获取某个广告
     */
    private ConfigBean.VideoAd getWeightAd() {
        List<ConfigBean.VideoAd> videoAds = mConfigBean.getVideoListAd();
        if (videoAds == null || videoAds.isEmpty()) {
            return null;
        }
        // Roulette selection: weights 1 and 3 give a total of 4. A draw of 2.5 passes the first
        // cumulative weight of 1 and falls within 4, so the second entry is returned; a draw of
        // 0.8 returns the first.
        float total = 0;
        for (ConfigBean.VideoAd videoAd : videoAds) {
            total += videoAd.getWeight();
        }
        float random = (float) Math.random() * total;
        int index = 0;
        float weight = 0;
        for (ConfigBean.VideoAd videoAd : videoAds) {
            weight += videoAd.getWeight();
            if (random <= weight) {
                break;
            }
            index++;
        }
        return videoAds.get(index);
    }

    private static class VideoManagerHolder {
        private final static VideoManager INSTANCE = new VideoManager();
    }

    /**
     * Playback progress and the last play position are plain stored values that this class keeps
     * for callers.
     */
    private long mVideoProgress;
    //上次播放位置
    private int mPlayPosition;

    public long getVideoProgress() {
        return mVideoProgress;
    }

    public void setVideoProgress(long mVideoProgress) {
        this.mVideoProgress = mVideoProgress;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int mPlayPosition) {
        this.mPlayPosition = mPlayPosition;
    }

    /**
     * Starts at -1, the initial value noted on the getter.
     */
    private int mVideoStatus = -1;

    /**
     * -1 初始化
     */
    public int getVideoStatus() {
        return mVideoStatus;
    }

    public void setVideoStatus(int mVideoStatus) {
        this.mVideoStatus = mVideoStatus;
    }
}
