/*
 * Builds the item list a feed page shows by laying ads and news into fixed-size groups from the ad
 * config, keeping state per channel between calls. refresh rebuilds from the first groups, and
 * loadMore continues from a group cursor that wraps after the last group. Both fetch from the
 * repository only when it lacks enough items, then fill each slot from the group's ad list or with
 * the next repository news item. Each result is appended to a per-channel cache, so
 * getCacheFeedItem and syncAloneDogFood can find an item by its display position. A separate map
 * counts credited news reads.
 */
package com.meltezo.model.data.feed.base;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdBean;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.CreditBean;
import com.meltezo.model.data.ad.bean.DogFood;
import com.meltezo.model.data.ad.bean.GroupBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.FeedNewsItem;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.manager.ChannelManger;
import com.meltezo.model.data.feed.repository.FeedRepository;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.reactivestreams.Publisher;

import static com.meltezo.commonutil.ObjUtils.isEmpty;
import static com.meltezo.commonutil.ObjUtils.isNotEmpty;
import static com.meltezo.commonutil.ObjUtils.size;
import static com.meltezo.commonutil.rx.RxUtil.createData;

@SuppressWarnings("unchecked")
public class BaseFeedManager<T extends FeedNewsItem> {
    /**
     * Also the exclusive bound of the pull-to-refresh random pick, so that pick draws groups 0 to
     * 28. mGroups must hold at least 30 entries, or get throws IndexOutOfBoundsException.
     */
    private static final int LAST_GROUP_POSITION = 29;
    /**
     * Number of groups a normal refresh and each loadMore add.
     */
    private static final int SHOW_GROUP_COUNT = 3;
    /**
     * Not assigned here: a subclass must set it before refresh or loadMore, which use it without a
     * null check.
     */
    protected BaseFeedRepository<T> mFeedRepository;
    /**
     * Slots per group. It stays 5 unless setAdConfig finds a config, and it is also the shift
     * added to positions after a pull-to-refresh.
     */
    private int mGroupSize = 5;
    /**
     * 当前下一屏下标
     */
    private int nextGroupPosition;
    /**
     * Set once loadData passes the last group, after which credit is hidden; only reset clears it.
     */
    private boolean isLoop;
    /**
     * 下拉刷新组，是否需要随机某个
     */
    private boolean isHavePullToRefresh = false;
    /**
     * Items built by the current refresh or load; callers get a copy.
     */
    private List<FeedItem> mFeedItems = new ArrayList<>();
    /**
     * Keyed by channel id, it holds every item shown since that channel's last grouped refresh, in
     * display order, so a list index maps to an item.
     */
    private ConcurrentHashMap<Integer, List<FeedItem>> mChannelCacheFeedItems = new ConcurrentHashMap<>();
    /**
     * Maps a news id to the number of times setAddCreditNews recorded it.
     */
    private ConcurrentHashMap<String, Integer> mCreditNewsMap = new ConcurrentHashMap<>();//读新闻增加金币篮子


    /**
     * Null when no config was loaded; refreshData and loadData then return the repository's items
     * without grouping or caching.
     */
    private List<GroupBean> mGroups;
    private AdConfig mAdConfig;

    /**
     * Reads the ad config at construction; later config changes apply only after setAdConfig runs
     * again.
     */
    public BaseFeedManager() {
        setAdConfig();

    }


    /**
     * 设置广告配置，如组大小、组、广告等
     */
    public void setAdConfig() {
        mAdConfig = AdRepository.getInstance().getAdConfig();
        // Without a config, the previous groups and size are kept.
        if (isNotEmpty(mAdConfig)) {
            mGroups = mAdConfig.getGroup();
            mGroupSize = mAdConfig.getGroupSize();
        }
        // Runs even without a config, so AdManager always gets the size in use.
        AdManager.getInstance().setGroupSize(mGroupSize);
    }

    /**
     * @param channel           频道
     * @param isPullToRefresh 下拉刷新
     * @return 刷新接口
     */
    public Flowable<List<FeedItem>> refresh(final ChannelBean channel, final boolean isPullToRefresh) {
        // The repository needs the group size before it can judge whether it holds enough items.
        mFeedRepository.setGroupSize(mGroupSize);
        // With enough items already held, the list is built synchronously with no fetch.
        if (mFeedRepository.isEnough(channel)) {
            return RxUtil.createData(refreshData(channel, isPullToRefresh));
        }
        return mFeedRepository.getFeedNewsList(channel, false)
                .flatMap(new Function<List<T>, Publisher<List<FeedItem>>>() {
                    @Override
                    public Publisher<List<FeedItem>> apply(List<T> feedNewsItems) throws Exception {

                        // Fewer items than one screen needs gives an empty list instead of a
                        // partly filled grouping.
                        if (ObjUtils.size(feedNewsItems) < mFeedRepository.needLoadSize()) {
                            return createData(Collections.<FeedItem>emptyList());
                        } else {
                            CLog.e("leownnn", "refresh ... " + mFeedRepository.isEnough(channel));
                            List<FeedItem> t = BaseFeedManager.this.refreshData(channel, isPullToRefresh);
                            CLog.e("leownnn", "refresh data size : " + ObjUtils.size(t));
                            return createData(t);
                        }
                    }
                });
    }

    /**
     * 返回刷新（前3组）的数据
     */
    public List<FeedItem> refreshData(final ChannelBean channel, final boolean isPullToRefresh) {
        // Without groups, refreshData returns the repository's items as they are, and neither the
        // cursor nor the cache changes.
        if (mGroups == null) {
            return mFeedRepository.getEnoughFeedNewsItems(channel);
        } else {
            // Clears the built list, the loop flag and this channel's cache, so display positions
            // restart at 0.
            reset(channel);
            if (isPullToRefresh) {  //下拉刷新，先显示一个随机组，再显示前2个组
                isHavePullToRefresh = true;
                // The random group fills the first mGroupSize slots, and only groups 0 and 1
                // follow, so a pull-to-refresh also shows three groups.
                int randomGroup = new Random().nextInt(LAST_GROUP_POSITION);
                pullRefreshGroup(channel, mGroups.get(randomGroup));
                for (int i = 0; i < 2; i++) {
                    GroupBean group = mGroups.get(i);
                    toNewsItem(channel, group, true);
                }
                nextGroupPosition = 2;
            } else {
                for (int i = 0; i < SHOW_GROUP_COUNT; i++) {
                    GroupBean group = mGroups.get(i);
                    toNewsItem(channel, group, true);
                }
                nextGroupPosition = SHOW_GROUP_COUNT;
            }
            // reset emptied the cache, so after this it holds exactly this screen.
            addAllCacheFeedItems(channel, mFeedItems);
            return new ArrayList<>(mFeedItems);
        }
    }

    /**
     * Fills the random group shown first on pull-to-refresh, always with credit off. Slot i gets
     * position i and a second value of -(i+1); with size 5 that is -1 to -5, below every regular
     * position. An ad whose pos matches the slot wins, the last one if several match. If the
     * repository runs out, the group stops early with fewer slots.
     */
    private void pullRefreshGroup(final ChannelBean mChannel, GroupBean group) {
        if (group == null) {
            for (int i = 0; i < mGroupSize; i++) {
                FeedNewsItem newsItem = mFeedRepository.getFeedNews(mChannel);
                newsItem.setNeedFields(i, 0 - (i + 1), false);
                newsItem.setChannel(mChannel);
                mFeedItems.add(newsItem);
            }
        } else {
            for (int i = 0; i < mGroupSize; i++) {
                FeedItem groupItem = null;
                if (ObjUtils.isNotEmpty(group.getAdList())) {
                    List<AdBean> adList = group.getAdList();
                    for (AdBean ad : adList) {
                        if (i == ad.getPos()) {
                            AdInfoBean adBean = ad.getAd(mAdConfig.getAdInfo());
                            groupItem = AdManager.getInstance().getAdItem(adBean, i, 0 - (i + 1), false, group.getGiftList());
                        }
                    }
                }
                if (groupItem == null) {
                    FeedNewsItem groupNewsItem = mFeedRepository.getFeedNews(mChannel);
                    if(groupNewsItem == null){
                        return;
                    }
                    groupNewsItem.setNeedFields(i, 0 - (i + 1), false);
                    groupItem = groupNewsItem;
                }
                groupItem.setChannel(mChannel);
                mFeedItems.add(groupItem);
            }
        }
    }

    /**
     * 上拉加载更多
     */
    public Flowable<List<FeedItem>> loadMore(final ChannelBean channel) {
        // Clears only the built list: the channel cache keeps growing, so new items take positions
        // after those already shown.
        mFeedItems.clear();
        if (mFeedRepository.isEnough(channel)) {
            return RxUtil.createData(loadData(channel));
        }
        return mFeedRepository.getFeedNewsList(channel, true)
                .flatMap(new Function<List<T>, Publisher<List<FeedItem>>>() {
                    @Override
                    public Publisher<List<FeedItem>> apply(List<T> feedNewsItems) throws Exception {
                        // The fetched list is not read here; loadData pulls items one at a time
                        // from the repository.
                        return RxUtil.createData(loadData(channel));
                    }
                });
    }

    /**
     * Takes the next three groups from the cursor. For example, cursor 27 loads groups 27, 28 and
     * 29. At 29 the cursor becomes 27 - 29 - 1 = -3, the bound -3 + 3 = 0 ends the loop, and the
     * final step sets the cursor to 0, so the next call starts at group 0.
     */
    private List<FeedItem> loadData(final ChannelBean channel) {
        if (mGroups == null) {
            return mFeedRepository.getEnoughFeedNewsItems(channel);
        } else {
            for (int index = nextGroupPosition; index < (nextGroupPosition + SHOW_GROUP_COUNT); index++) {
                GroupBean group = mGroups.get(index);
                toNewsItem(channel, group, false);
                // At group 29 the cursor is shifted back by 30 and the index restarts at 0, so the
                // loop bound continues from the first group. For example, cursor 28 becomes -2
                // here, and the final step moves it to 1.
                if (index == LAST_GROUP_POSITION) {
                    // 到最后一组后从第一组重新循环
                    nextGroupPosition = nextGroupPosition + SHOW_GROUP_COUNT - index - SHOW_GROUP_COUNT - 1;
                    index = -1;
                    // Credit stays hidden for the rest of this call and for later loads until the
                    // next refresh.
                    isLoop = true;
                }
            }
            nextGroupPosition = nextGroupPosition + SHOW_GROUP_COUNT;
            addAllCacheFeedItems(channel, mFeedItems);
            return new ArrayList<>(mFeedItems);
        }
    }

    /**
     * Passes showCredit as the opposite of isLoop, so credit shows only until the first wrap.
     */
    private void toNewsItem(ChannelBean channel, GroupBean group, boolean isRefresh) {
        if (isLoop) {
            //循环加载时不显示积分
            toNewsItem(channel, group, isRefresh, false);
        } else {
            toNewsItem(channel, group, isRefresh, true);
        }
    }

    /**
     * 将广告和新闻组串起来<br>
     * 1.组中有广告的位置显示广告，其余位置显示newsItem;
     * 2.推荐频道中，组如果有积分或狗粮，设置到对应的item上，需要替换的新闻换成新的newsItem
     */
    private void toNewsItem(final ChannelBean channel, GroupBean group, boolean isRefresh, boolean showCredit) {
        // For each slot i, an ad whose pos equals i wins, the last one if several match; otherwise
        // the slot takes the next repository news item. Positions come from pos(): with size 5,
        // group id 3 and slot 1 give 16, or 21 after a pull-to-refresh. If the repository returns
        // null, the method returns at once, leaving this group short.
        FeedItem groupItem;
        for (int i = 0; i < mGroupSize; i++) {
            List<AdBean> adList;  //看是否有广告，无广告则显示新闻流
            groupItem = null;
            if (isNotEmpty(group) && isNotEmpty(group.getAdList())) {
                adList = group.getAdList();
                for (AdBean ad : adList) {
                    if (i == ad.getPos()) {
                        int groupPos = isHavePullToRefresh ? pos(group, i) + mGroupSize : pos(group, i);
                        AdInfoBean adInfoBean = ad.getAd(mAdConfig.getAdInfo());
                        groupItem = AdManager.getInstance().getAdItem(adInfoBean, groupPos, pos(group, i), showCredit, group.getGiftList());
                    }
                }
            }
            if (groupItem == null) {
                FeedNewsItem newsItem = mFeedRepository.getFeedNews(channel);
                if(newsItem == null){
                    return;
                }
                int groupPos = isHavePullToRefresh ? pos(group, i) + mGroupSize : pos(group, i);
                newsItem.setNeedFields(groupPos, pos(group, i), showCredit);
                groupItem = newsItem;
            }

            if(isNotEmpty(group)) {
                // 以下代码用于给feedItem设置积分、狗粮等信息
                if(ChannelManger.isRecommendChannel(channel.getPinYin())){
                    if (isNotEmpty(group.getCreditList())) {
                        List<CreditBean> creditList = group.getCreditList();
                        for (CreditBean credit : creditList) {
                            if (i == credit.getPos()) {
                                groupItem.setCredit(credit);
                                //如果要增加的位置为新闻，但是需要替换，那么我们选择加载新的新闻
                                if (groupItem.isNews() && isNeedReplaceNews(groupItem)) {
                                    FeedNewsItem newsFeedItem = FeedRepository.getInstance().getFeedNews(channel);
                                    if (newsFeedItem != null && !isNeedReplaceNews(newsFeedItem)) {
                                        newsFeedItem.setCredit(credit);
                                        newsFeedItem.setShowCredit(true);
                                        int groupPos = isHavePullToRefresh ? pos(group, i) + mGroupSize : pos(group, i);
                                        newsFeedItem.setNeedFields(groupPos, pos(group, i), showCredit);
                                        groupItem = newsFeedItem;
                                    }
                                }
                                CLog.e("leownnn", "credit pos: " +
                                        i + ", creditValue : " + credit.getCredit() + "，groupId : " + group.getId() + "， title : " + groupItem.getDesc() +
                                        ", type :" + groupItem.getItemType());
                            }
                        }
                    }
                    if (isNotEmpty(group.getDogFood())) {
                        List<DogFood> dogFoods = group.getDogFood();
                        for (DogFood food : dogFoods) {
                            if (i == food.getPos()) {
                                groupItem.setDogFood(food);
                                groupItem.setShowDogFood(true);
                                // The same swap as for credit; a replacement made here does not
                                // carry a credit set in the previous step.
                                if (groupItem.isNews() && isNeedReplaceNews(groupItem)) {
                                    FeedNewsItem newsFeedItem = FeedRepository.getInstance().getFeedNews(channel);
                                    if (newsFeedItem != null && !isNeedReplaceNews(newsFeedItem)) {
                                        newsFeedItem.setDogFood(food);
                                        newsFeedItem.setShowDogFood(showCredit);
                                        int groupPos = isHavePullToRefresh ? pos(group, i) + mGroupSize : pos(group, i);
                                        newsFeedItem.setNeedFields(groupPos, pos(group, i), showCredit);
                                        groupItem = newsFeedItem;
                                    }
                                }
                                CLog.e("leownnn", "dogfood pos: " +
                                        i + ", foodValue : " + food.getFoodNum() + "，groupId : " + group.getId() + "，title : " + groupItem.getDesc() +
                                        ", type :" + groupItem.getItemType());
                            }
                        }
                    }

                    if (isNotEmpty(group.getAloneDogFood())) {
                        List<DogFood> dogFoods = group.getAloneDogFood();
                        for (DogFood food : dogFoods) {
                            if (i == food.getPos()) {
                                // Attached to whatever item is in the slot, with no swap and its
                                // badge hidden; syncAloneDogFood later finds these items by the
                                // aloneDogFood flag.
                                groupItem.setDogFood(food);
                                groupItem.setAloneDogFood(true);
                                groupItem.setShowDogFood(false);
                                CLog.e("leownnn", "aloneDogfood pos: " +
                                        i + ", foodValue : " + food.getFoodNum() + "，groupId : " + group.getId() + "，title : " + groupItem.getDesc() +
                                        ", type :" + groupItem.getItemType());
                            }
                        }
                    }
                }
            }

            groupItem.setChannel(channel);
            mFeedItems.add(groupItem);
        }
    }

    /**
     * True for an item that TTNewsBean.isTTNewsAd recognises and for a TaoNewsBean that is a video
     * feed; toNewsItem swaps such items before giving them credit or dog food.
     */
    private boolean isNeedReplaceNews(FeedItem groupItem) {
        if (TTNewsBean.isTTNewsAd(groupItem)) {
            return true;
        } else if (groupItem instanceof TaoNewsBean) {
            return groupItem.isVideoFeed() ? true : false;
        } else {
            return false;
        }
    }

    /**
     * Global slot index across groups; for example, id 2, size 5 and slot 4 give 14.
     */
    private int pos(GroupBean group, int i) {
        return group.getId() * mGroupSize + i;
    }

    /**
     * Leaves isHavePullToRefresh and the cursor alone; refreshData sets the cursor itself
     * afterwards.
     */
    private void reset(ChannelBean channel) {
        isLoop = false;
        if (mFeedItems == null) {
            mFeedItems = new ArrayList<>();
        } else {
            mFeedItems.clear();
        }
        clearChannelCacheFeedItem(channel);
    }

    /**
     * 重置下拉刷新随机组标记
     */
    public void resetRandomGroup() {
        isHavePullToRefresh = false;
    }



    /**
     * 清空缓存
     */
    private void clearChannelCacheFeedItem(ChannelBean channel) {
        // An existing list is emptied in place; a missing or empty one is replaced with a new
        // list.
        List<FeedItem> feedItems = mChannelCacheFeedItems.get(channel.getId());
        if (isEmpty(feedItems)) {
            mChannelCacheFeedItems.put(channel.getId(), new ArrayList<FeedItem>());
        } else {
            feedItems.clear();
        }
    }

    /**
     * 添加缓存
     */
    private void addAllCacheFeedItems(ChannelBean channel, List<FeedItem> feedItemList) {
        // Creates the channel's list on first use, then appends, so positions follow the order in
        // which items were built.
        List<FeedItem> cacheItems = mChannelCacheFeedItems.get(channel.getId());
        if (isEmpty(cacheItems)) {
            cacheItems = new ArrayList<>();
            mChannelCacheFeedItems.put(channel.getId(), cacheItems);
        }
        cacheItems.addAll(feedItemList);
    }

    /**
     * 获取缓存
     */
    public FeedItem getCacheFeedItem(ChannelBean channel, int pos) {
        // Returns null when the channel has no cached items or pos is at or past the end.
        List<FeedItem> cacheItems = mChannelCacheFeedItems.get(channel.getId());
        if (isEmpty(cacheItems) || pos >= size(cacheItems)) {
            return null;
        }
        return cacheItems.get(pos);
    }

    /**
     * 无参数广播
     *
     * @param tag event tag
     */
    public static void sendFeedEvent(String tag) {
        EventBusManager.getInstance().postEvent(new MeltezoEvent(tag));
    }

    /**
     * 有参数广播
     *
     * @param tag  event tag
     * @param data 实体数据
     */
    public static <T> void sendFeedEvent(String tag, T data) {
        EventBusManager.getInstance().postEvent(new MeltezoEvent<T>(tag, data));
    }

    /**
     * 添加赚金币篮子
     *
     * @param creditNewsId 新闻id
     */
    public void setAddCreditNews(String creditNewsId) {
        // The first call for an id stores 1 and the second stores 2. A null id throws
        // NullPointerException because ConcurrentHashMap rejects null keys.
        if (mCreditNewsMap == null) {
            mCreditNewsMap = new ConcurrentHashMap<>();
        }
        int count = mCreditNewsMap.containsKey(creditNewsId) ? mCreditNewsMap.get(creditNewsId) : 0;
        mCreditNewsMap.put(creditNewsId, count + 1);
    }

    /**
     * 获取所有赚金币篮子
     *
     * @return map map
     */
    public Map<String, Integer> getAddCreditReadPacketList() {
        if (mCreditNewsMap == null) {
            mCreditNewsMap = new ConcurrentHashMap<>();
        }
        // Returns the live map, so changes made by the caller alter the stored counts.
        return mCreditNewsMap;
    }

    /**
     * 是否加入赚金币篮子
     *
     * @param newsId id
     * @return true，已存在
     */
    public boolean isAddCreditNews(String newsId) {
        if (isEmpty(mCreditNewsMap) || StringUtil.isEmpty(newsId)) {
            return false;
        }
        return mCreditNewsMap.containsKey(newsId);
    }

    public int getCreditCount(String newsId) {
        // Returns 0 for an empty map, an empty id or an unknown id.
        if (isEmpty(mCreditNewsMap) || StringUtil.isEmpty(newsId) || !mCreditNewsMap.containsKey(newsId)) {
            return 0;
        }
        return mCreditNewsMap.get(newsId);
    }

    /**
     * 移除赚金币篮子
     */
    public void cleanAddCreditNewsList() {
        if (mCreditNewsMap != null) {
            mCreditNewsMap.clear();
        }
    }

    /**
     * Replaces the dog food only on a cached item that already has dog food and is flagged alone,
     * then posts the item with the ad_pos_update tag. Any other position is ignored.
     */
    public void syncAloneDogFood(ChannelBean channel, int itemPos, DogFood dogFood) {
        FeedItem feedItem = getCacheFeedItem(channel, itemPos);
        if (isNotEmpty(feedItem) && isNotEmpty(feedItem.getDogFood()) && feedItem.isAloneDogFood()) {
            feedItem.setDogFood(dogFood);
            BaseFeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", feedItem);
        }
    }
}
