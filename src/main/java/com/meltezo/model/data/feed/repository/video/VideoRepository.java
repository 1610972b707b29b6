/*
 * Singleton that keeps a per-channel buffer of videos and fills it from a remote source until it
 * holds needLoadSize items (15). Items are then handed out by removing them from the front of the
 * buffer. The two-argument getVideoList repeats the remote call, up to three calls, while the
 * buffer is short. Flags isLoading, isDone and reLoadCount are shared across all channels and
 * calls, so only one load runs at a time. The three-argument getVideoList serves directly from the
 * buffer when it already holds needSize items; otherwise it loads first and then takes from the
 * buffer.
 */
package com.meltezo.model.data.feed.repository.video;

import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.remote.VideoRemoteDataSource;
import com.meltezo.model.net.manager.result.WebReturn;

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

public class VideoRepository implements VideoDataSource {


    /**
     * Lookups depend on ChannelBean's equals and hashCode.
     */
    private ConcurrentHashMap<ChannelBean, List<VideoItem>> mChannelFeedItems;
    private VideoRemoteDataSource mVideoRemoteDataSource;
    private static class VideoRepositoryHolder {
        private static final VideoRepository INSTANCE = new VideoRepository();
    }

    public static VideoRepository getInstance() {
        return VideoRepositoryHolder.INSTANCE;
    }

    VideoRepository() {
        mChannelFeedItems = new ConcurrentHashMap<>();
        mVideoRemoteDataSource = new VideoRemoteDataSource();
    }

    /**
     * Creates an empty CopyOnWriteArrayList on first access so callers never see null; even size
     * checks such as isEnough register an entry for the channel.
     */
    private List<VideoItem> getChannelFeedItems(ChannelBean channel) {
        List<VideoItem> feedItemList = mChannelFeedItems.get(channel);
        if (feedItemList == null) {
            feedItemList = new CopyOnWriteArrayList<>();
            mChannelFeedItems.put(channel, feedItemList);
        }
        return feedItemList;
    }


    /**
     * Counts remote responses in the current load. The repeat handler stops once it reaches 3, and
     * then resets it to 0.
     */
    private int reLoadCount = 0;//最多重试三次数
    /**
     * Set by the outer filter when the buffer is full, and cleared at the start of each
     * two-argument getVideoList call. It tells the repeat handler to stop.
     */
    private boolean isDone = false;
    /**
     * Gate that admits one load at a time. A call made while it is true gets a Flowable that
     * completes without items.
     */
    private boolean isLoading = false;
    /**
     * Seconds value from DateUtils.getNowSecond at the last repeat. Starts at 0, so the first
     * repeat is never delayed.
     */
    private long mLastLoadTime;


    @Override
    public Flowable<List<VideoItem>> getVideoList(ChannelBean channel, int itemCount) {

        isDone = false;

        // The emitted value is ignored. The predicate reads the live field at subscription time
        // and claims the gate by setting it true.
        return Flowable.just(isLoading).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                if (!isLoading) {
                    isLoading = true;
                    return true;
                }
                return false;
            }
        }).flatMap(new Function<Boolean, Publisher<List<VideoItem>>>() {
            @Override
            public Publisher<List<VideoItem>> apply(Boolean un) throws Exception {

                // One remote request per round; repeatWhen resubscribes to it after each
                // completion.
                return mVideoRemoteDataSource.getVideoList(channel,   itemCount)
                        .repeatWhen(new Function<Flowable<Object>, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(Flowable<Object> objectFlowable) throws Exception {
                                // Each completion arrives here. A delayed 1 triggers another
                                // request; 0 is cut by takeWhile, which completes the handler and
                                // so ends the whole sequence.
                                return objectFlowable.flatMap(new Function<Object, Publisher<?>>() {
                                    @Override
                                    public Publisher<?> apply(Object o) throws Exception {
                                        if (!isEnough(channel) && !isDone && reLoadCount != 3) {
                                            // For example, if the last round was at second 100 and
                                            // now is 101, the gap of 1 is under 2, so the next
                                            // request waits 1000 ms; at 103 it starts at once.
                                            long delayTime = DateUtils.getNowSecond() - mLastLoadTime < 2 ? 1000 : 0;
                                            mLastLoadTime = DateUtils.getNowSecond();
                                            return Flowable.just(1).delay(delayTime, TimeUnit.MILLISECONDS);
                                        } else {
                                            // Resets the counter and releases the gate so the next
                                            // call gets a fresh set of up to three requests.
                                            reLoadCount = 0;
                                            isLoading = false;
                                            return Flowable.just(0);
                                        }
                                    }
                                }).takeWhile(new Predicate<Object>() {
                                    @Override
                                    public boolean test(Object o) throws Exception {
                                        return !Integer.valueOf(0).equals(o);
                                    }
                                });
                            }
                        })
                        .flatMap(new Function<List<VideoItem>, Publisher<List<VideoItem>>>() {
                            @Override
                            public Publisher<List<VideoItem>> apply(List<VideoItem> videoItemList) throws Exception {
                                // A null or empty response adds nothing but still counts as a
                                // request.
                                if (ObjUtils.isNotEmpty(videoItemList)) {
                                    getChannelFeedItems(channel).addAll(videoItemList);
                                }
                                reLoadCount++;
                                CLog.d("leownnn", "getFeedVideoList  filter before count " + ObjUtils.size(getChannelFeedItems(channel)));
                                // Emits the whole live buffer for the channel, not just the items
                                // that arrived.
                                return RxUtil.createData(getChannelFeedItems(channel));
                            }
                        });

            }
        }).filter(new Predicate<List<VideoItem>>() {
            @Override
            public boolean test(List<VideoItem> videoItemList) throws Exception {
                // Swallows interim lists. A list passes only when the buffer holds 15 or more
                // items, the load is marked done, or three responses have been counted.
                if (isEnough(channel)) {//视频数量已够
                    isDone = true;
                    isLoading = false;
                }
                return isEnough(channel) || isDone || reLoadCount >= 3;
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
               // Releases the gate so a later call can start a new load.
               isLoading = false;
            }
        }).doOnCancel(new Action() {
            @Override
            public void run() throws Exception {
                // Cancellation by the subscriber also resets the counter and releases the gate.
                reLoadCount = 0;
                isLoading = false;
            }
        });
    }

    /**
     * position is forwarded as itemCount. For example, with 20 buffered and needSize 10, ten items
     * are removed and returned at once. With 5 buffered, the load runs first and then up to 10
     * items are taken. If another load holds the gate, the inner stream emits nothing and this
     * returns no list.
     */
    public Flowable<List<VideoItem>> getVideoList(final ChannelBean channel, int position, final int needSize) {

        if (ObjUtils.size(getChannelFeedItems(channel)) >= needSize) {//供大于求
            return RxUtil.createData(getFeedVideo(channel, needSize));
        } else {//去网上请求
            return    getVideoList(channel, position).flatMap(new Function<List<VideoItem>, Publisher<List<VideoItem>>>() {
                @Override
                public Publisher<List<VideoItem>> apply(List<VideoItem> feedArticle) {
                    return RxUtil.createData(getFeedVideo(channel, needSize));
                }
            });

        }
    }


    /**
     * Compares against the fixed threshold of 15, regardless of the needSize a caller asked for.
     */
    public boolean isEnough(ChannelBean channelBean) {
        return ObjUtils.size(getChannelFeedItems(channelBean)) >= needLoadSize();
    }


    /**
     * Removes and returns the head item, or null when the buffer is empty.
     */
    public VideoItem getFeedVideo(ChannelBean channel) {
        VideoItem videoItem = null;
        if (ObjUtils.isNotEmpty(getChannelFeedItems(channel))) {
            videoItem = getChannelFeedItems(channel).remove(0);
        }
        return videoItem;
    }

    /**
     * Returns fewer than needSize items when the buffer runs short; null slots are skipped.
     */
    public List<VideoItem> getFeedVideo(ChannelBean channel, int needSize) {
        List<VideoItem> feedArticles = new ArrayList<>();
        for (int i = 0; i < needSize; i++) {
            VideoItem feedVideo = getFeedVideo(channel);
            if (feedVideo != null) {
                feedArticles.add(feedVideo);
            }
        }
        return feedArticles;
    }


    public int needLoadSize() {
        return 15;
    }


    @Override
    public Flowable<WebReturn<List<VideoItem>>> getVideoMoreList(String id) {


        // Bypasses the buffer entirely; only the scheduler helper is applied.
        return mVideoRemoteDataSource.getVideoMoreList(id).compose(RxUtil.rxSchedulerHelper());

    }
}
