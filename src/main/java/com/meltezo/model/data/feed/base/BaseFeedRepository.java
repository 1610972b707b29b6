/*
 * Keeps a per-channel buffer of news items and refills it by calling the subclass's getNews again
 * and again until the buffer holds needLoadSize items. getFeedNewsList drives the load: an
 * isLoading check drops a call made while another load runs, and a repeatWhen loop resubscribes to
 * getNews. Each batch is appended to the channel's buffer and the whole buffer is emitted, and a
 * final filter passes it only when it is enough, the load is done, or three batches have arrived.
 * Callers then drain the buffer with getFeedNews one item at a time or with getEnoughFeedNewsItems
 * one load size at a time. The load fields are shared by all channels of an instance, and destroy
 * resets them.
 */
package com.meltezo.model.data.feed.base;

import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.FeedNewsItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.feed.repository.FeedRepository;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public abstract class BaseFeedRepository<T extends FeedNewsItem> {

    /**
     * Seconds from DateUtils.getNowSecond, taken at each resubscription; it decides whether the
     * next one waits.
     */
    private long mLastLoadTime;
    /**
     * Batches received in the current load: raised once per batch, compared with 3 to end the
     * repeat, and reset when the repeat ends, on cancel and in destroy.
     */
    private int reLoadCount = 0;
    /**
     * Set once a channel's buffer reaches needLoadSize, which blocks further repeats; each
     * getFeedNewsList call clears it first.
     */
    private boolean isDone = false;
    private boolean isLoading = false;
    /**
     * With the default of 5, needLoadSize is 15.
     */
    private int mGroupSize = 5;
    private static final int NEED_CACHE_LOAD_SIZE = 60;
    public static final int NEWS_SOURCE_TAO = 1;
    public static final int NEWS_SOURCE_TT = 2;
    public static final int NEWS_SOURCE_EAST_TT = 3;
    public static final int NEWS_SOURCE_BAIDU = 4;

    /**
     * One buffer per channel, keyed by ChannelBean's equals and hashCode, so equal channel beans
     * share a buffer.
     */
    private ConcurrentHashMap<ChannelBean, List<T>> mChannelFeedItems = new ConcurrentHashMap<>();

    /**
     * Returns the live buffer, not a copy, creating and storing an empty CopyOnWriteArrayList on
     * first access, so callers change the stored list directly.
     */
    private List<T> getChannelFeedItems(ChannelBean channel){
        List<T> feedItemList = mChannelFeedItems.get(channel);
        if (feedItemList == null){
            feedItemList = new CopyOnWriteArrayList<>();
            mChannelFeedItems.put(channel, feedItemList);
        }
        return feedItemList;
    }

    /**
     * Changes the target for every channel; a size of 4 makes needLoadSize 12.
     */
    void setGroupSize(int size){
        this.mGroupSize = size;

    }

    /**
     * The returned stream emits the channel's entire buffer, not just the new batch, and only once
     * the final filter passes it. A call made while isLoading is set emits nothing and completes.
     * isLoadMore is only forwarded to getNews.
     */
    Flowable<List<T>> getFeedNewsList(final ChannelBean channel, final boolean isLoadMore){
        // This runs before the isLoading check, so even a call that is turned away clears isDone
        // for the load already running.
        isDone = false;
        // The value captured by just is ignored; the filter below reads the field again when the
        // stream is subscribed.
        return Flowable
                .just(isLoading)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // Only the first subscriber to find isLoading false passes and claims the
                        // flag. The flag is cleared when the repeat stops, when the buffer is
                        // full, on error, or when the load is cancelled.
                        boolean canLoad = true;
                        if (!isLoading) {
                            isLoading = true;
                        } else {
                            canLoad = false;
                        }
                        return canLoad;
                    }
                })
                .flatMap(new Function<Boolean, Publisher<List<T>>>() {
                    @Override
                    public Publisher<List<T>> apply(Boolean aBoolean) throws Exception {
                        // Reload until the channel has enough items, loading is done or three attempts were made
                        return getNews(channel, isLoadMore, needLoadSize())
                                .repeatWhen(new Function<Flowable<Object>, Publisher<?>>() {
                                        @Override
                                        public Publisher<?> apply(Flowable<Object> objectFlowable) throws Exception {
                                            // Each completion of getNews either schedules one more
                                            // subscription or ends the repeat with a 0, which
                                            // completes the handler.
                                            return objectFlowable
                                                    .flatMap(new Function<Object, Publisher<?>>() {
                                                        @Override
                                                        public Publisher<?> apply(Object o) throws Exception {
                                                            Flowable flowable;
                                                            // reLoadCount is raised in the flatMap below for
                                                            // each batch. Example with a target of 15 and
                                                            // batches of 4: the buffer goes 4, 8, 12 over three
                                                            // batches, 12 is still short, but reLoadCount
                                                            // reaches 3, so the repeat ends.
                                                            if (!isEnough(channel) && !isDone && reLoadCount != 3) {
                                                                // Throttle: if the last resubscription was under 2
                                                                // seconds ago, wait 1000 ms, otherwise resubscribe
                                                                // at once.
                                                                long period = DateUtils.getNowSecond() - mLastLoadTime < 2 ? 1000 : 0;
                                                                mLastLoadTime = DateUtils.getNowSecond();
                                                                flowable = Flowable.just(1).delay(period, TimeUnit.MILLISECONDS);
                                                            } else {
                                                                // Releasing the flag and the count here lets the
                                                                // next getFeedNewsList call start a fresh load.
                                                                reLoadCount = 0;
                                                                isLoading = false;
                                                                flowable = Flowable.just(0);
                                                            }
                                                            return flowable;
                                                        }
                                                    }).takeWhile(new Predicate<Object>() {
                                                        @Override
                                                        public boolean test(Object o) throws Exception {
                                                            // The 0 from the else branch fails this test, so
                                                            // takeWhile completes the handler stream, and
                                                            // repeatWhen then completes the load.
                                                            return !Integer.valueOf(0).equals(o);
                                                        }
                                                    });
                                        }
                                })
                                .flatMap(new Function<List<T>, Publisher<List<T>>>() {
                                    @Override
                                    public Publisher<List<T>> apply(List<T> list) throws Exception {

                                        // A null or empty batch adds nothing, but reLoadCount
                                        // below still counts it as one of the three attempts.
                                        if (ObjUtils.isNotEmpty(list)) {
                                            getChannelFeedItems(channel).addAll(list);
                                        }
                                        reLoadCount++;
                                        CLog.d("leownnn", "getFeedNewsList  filter before count " + ObjUtils.size(getChannelFeedItems(channel)) + ", hashCode : " + hashCode());
                                        // Emits the whole buffer, including items left over from
                                        // earlier loads.
                                        return RxUtil.createData(getChannelFeedItems(channel));
                                    }
                                });
                            }
                        })
                        .filter(new Predicate<List<T>>() {
                            @Override
                            public boolean test(List<T> feedNewsItems) throws Exception {
                                boolean result = false;
                                // Setting isDone here also makes the repeat check fail after this
                                // batch, so the load stops.
                                if (isEnough(channel)) {
                                    isDone = true;
                                    isLoading = false;
                                }
                                // Short lists from earlier batches are dropped. Example with a
                                // target of 15: lists of 4 and 8 are held back, and the third
                                // batch's 12 passes because reLoadCount is 3.
                                if (isEnough(channel) || isDone || reLoadCount >= 3) {
                                    result = true;
                                }
                                return result;

                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                isLoading = false;
                            }
                        }).doOnCancel(new Action() {
                            @Override
                            public void run() throws Exception {
                                // isDone is left as it is; the next getFeedNewsList call clears
                                // it.
                                reLoadCount = 0;
                                isLoading = false;
                            }
                        });
    }

    /**
     * Removes and returns the head item of the buffer, or null when the buffer is empty.
     */
    protected FeedNewsItem getFeedNews(ChannelBean channel){
        FeedNewsItem feedNewsItem = null;
        if (ObjUtils.isNotEmpty(getChannelFeedItems(channel))){
            feedNewsItem = (FeedNewsItem) getChannelFeedItems(channel).remove(0);
        }
        return feedNewsItem;
    }

    /**
     * Example with a target of 15: a buffer of 20 returns its first 15 and keeps 5, and a buffer
     * of 9 returns all 9 and is cleared.
     */
    List<FeedItem> getEnoughFeedNewsItems(ChannelBean channel){
        List<FeedItem> list = new ArrayList<>();
        if (ObjUtils.size(getChannelFeedItems(channel)) < needLoadSize()){
            list.addAll(getChannelFeedItems(channel));
            getChannelFeedItems(channel).clear();
        }else {
            // The subList view is copied into the result before the removals below, which would
            // otherwise change what it shows.
            list.addAll(getChannelFeedItems(channel).subList(0, needLoadSize()));
            for (int i = 0; i <needLoadSize(); i++){
                 getChannelFeedItems(channel).remove(0);
            }
        }
        return list;
    }

    /**
     * Treats exactly needLoadSize items as enough.
     */
    boolean isEnough(ChannelBean channel) {
        return ObjUtils.size(getChannelFeedItems(channel)) >= needLoadSize();
    }

    int needLoadSize() {
        return mGroupSize * 3;
    }

    /**
     * getFeedNewsList calls this once per load and resubscribes to the same Flowable on every
     * repeat, so channel, isMore and loadSize stay fixed for that load. Each completion triggers
     * the repeat check.
     */
    protected abstract Flowable<List<T>> getNews(ChannelBean channel, boolean isMore, int loadSize);


    /**
     * Resets the load flags and count but leaves the channel buffers as they are. It also clears
     * state held by FeedManager and FeedRepository.
     */
    public void destroy() {
        isDone = false;
        isLoading = false;
        reLoadCount = 0;
        FeedManager.getInstance().cleanAddCreditNewsList();
        FeedManager.getInstance().resetRandomGroup();
        FeedRepository.getInstance().destroy();
    }
}
