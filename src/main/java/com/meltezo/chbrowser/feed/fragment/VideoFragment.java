/*
 * Shows one channel's video feed list and plays its videos inline, keeping the current player in
 * mVideoView and its list position in mPlayPosition. An EventBus event or the auto-advance path
 * calls playVideo, which stops the previous row, attaches or reuses a StandardVideoView in the
 * target row and registers a VideoListener. That listener reacts to player states: it records
 * watch time, restores saved progress, and either moves on to the next video on wifi or pauses and
 * asks the presenter for an ad. The presenter hands ads back through renderVideoEndAd, and
 * hideVideoEndAd clears them. Lifecycle and visibility callbacks pause and resume both the inline
 * player and a tracked native video ad.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.chbrowser.feed.presenter.VideoFeedPresenter;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.NetWorkUtils;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailAdItem;
import com.meltezo.model.data.feed.bean.video.VideoEndGdtTemplateAdItem;
import com.meltezo.model.data.feed.manager.VideoManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.player.base.listener.OnVideoViewStateChangeListener;
import com.meltezo.player.standard.StandardVideoView;
import com.meltezo.widget.view.InterceptLayout;
import com.meltezo.widget.viewanimator.ViewAnimator;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on the base feed fragment for mRecyclerView, mAdapter, mLayoutManager and the presenter;
 * the parent fragment is cast to VideoTabFragment wherever play and pause are reported upward.
 */
public class VideoFragment extends BaseFeedFragment {

    /**
     * Default channel, used only when onCreate finds no "bundle_channel" argument; createPresenter
     * builds the presenter from whichever value is set.
     */
    protected ChannelBean mChannelBean = new ChannelBean(1, "推荐", "video_channel", "video");
    private boolean isAutoPlay;//自动播放
    /**
     * Uses -1 (the same value as RecyclerView.NO_POSITION) for "nothing playing"; playVideo,
     * stopPlay and the end-ad rendering all look up the row at this index.
     */
    private int mPlayPosition = -1; // 正在播放的Position
    /**
     * Holds the epoch second when playback last reached state 3, and 0 once hitPlayTime has
     * reported it, so a single play is reported once.
     */
    private long mPlayTime;      // 记录播放时间，用于上报视频播放时长
    /**
     * Holds positions that have been played and whose rows have not yet scrolled away;
     * onAdapterViewHide stops playback only for positions in this list.
     */
    private List<Integer> mPlayPositions = new ArrayList<>();
    /**
     * Set when auto-advance finds no further video and asks for more data; showFeedList consumes
     * it on the next load-more result to resume auto-play.
     */
    private boolean isNoPlayData = false;
    private boolean isFullScreen = false;
    private StandardVideoView mVideoView;
    /**
     * Holds the feed item last announced as a video ad, and mVideoAdPosition holds its adapter
     * index; the scroll listener, pauseVideoAd and resumeVideoAd read them.
     */
    private FeedItem mVideoAd;
    private int mVideoAdPosition;

    /**
     * Stores the channel under "bundle_channel", the key onCreate reads back.
     */
    public static BaseFragment newInstance(ChannelBean channel) {
        VideoFragment feedFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_channel", channel);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the presenter exists so that onEventMainThread can receive play and
        // refresh requests for this page.
        EventBusManager.getInstance().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("bundle_channel") != null)
                mChannelBean = (ChannelBean) bundle.getSerializable("bundle_channel");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes inline playback only if onPause found the player playing (isNeedContinue) and
        // the player is not in full screen.
        if (!isFullScreen && isNeedContinue) {
            isNeedContinue = false;
            if (mVideoView != null && mVideoView.getVideoView() != null) {
                mVideoView.play();
            }
        }
        isCanShowAd = true;
        // When full screen, the HomeActivity is told the screen status is 2 again, the same value
        // VideoListener posts on state 11, and the player is restarted.
        if (isFullScreen) {
            EventBusManager.getInstance().postEvent(new MeltezoEvent<>("home/HomeActivity/screen_status_change", 2));
            mVideoView.play();
        }

        resumeVideoAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        isCanShowAd = false;
        // In inline mode a playing player is paused and remembered through isNeedContinue so that
        // onResume can restart it; a paused player stays paused on return.
        if (mVideoView != null && mVideoView.getVideoView() != null && !isFullScreen) {
            if (mVideoView.getVideoView().isPlaying()) {
                isNeedContinue = true;
            }
            mVideoView.getVideoView().pause();
        }
        ((VideoTabFragment) getParentFragment()).videoPause();
        if (isFullScreen) {
            if (mVideoView.getVideoView() != null)
                mVideoView.getVideoView().pause();
        }
        pauseVideoAd();
    }

    @Nullable
    @Override
    protected BaseFeedContract.Presenter createPresenter() {
        return new VideoFeedPresenter(mChannelBean);
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        mRecyclerView.getRecyclerView().removeItemDecorationAt(0);// 去除分隔线
        mRecyclerView.setLoadMoreTxt("更多视频加载中...");
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                sendChangeRefreshTabEvent(getScollYDistance());
                int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                // Forwards scroll only while the announced ad row is on screen, e.g. ad at 5 with
                // visible range 3..7 forwards, and range 6..9 does not.
                if (mVideoAdPosition >= firstVisiblePosition && mVideoAdPosition <= lastVisiblePosition && mVideoAd != null) {
                    ((GdtVideoItem) mVideoAd).getAdEntity().onScroll(mVideoAdPosition, mRecyclerView.getRecyclerView());
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second half of smoothMoveToPosition's third case: once the scroll to a position
                // below the screen settles, the move is repeated, and now that the target is
                // visible it aligns the target to the top.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRecyclerView.getRecyclerView(), mToPosition);
                }
            }
        });
    }

    /**
     * Both callers pass getScollYDistance(), so the event is posted at the very top (distance 0)
     * or once the list has scrolled at least one screen height, e.g. 2000 px on a 1920 px screen;
     * distances in between post nothing.
     */
    private void sendChangeRefreshTabEvent(int dy) {
        boolean isSend = false;
        if (getScollYDistance() >= DisplayUtil.getScreenHeight()) {
            isSend = true;
        }
        if (dy == 0) {
            isSend = true;
        }
        if (isSend) {
            EventBusManager.getInstance().postEvent(new MeltezoEvent<>("home/HomeActivity/tab_change", getScollYDistance()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Ad fetching is allowed only while the page is shown, and the flag is set before the base
        // class handles the change.
        isCanShowAd = !hidden;
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initImmersionBar();
        } else {
            ((VideoTabFragment) getParentFragment()).videoPause();
        }
    }

    @Override
    protected void initImmersionBar() {
        // Creates the immersion bar only once; later calls with an existing bar do nothing.
        if (mImmersionBar == null) {
            super.initImmersionBar();
        }
        if (isFinishing()) return;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible the tab state is re-sent; on leaving, the playing row is paused, its
        // player detached and released, and the item marked not-to-play so a rebind shows the
        // cover again.
        if (isVisibleToUser) {
            sendChangeRefreshTabEvent(getScollYDistance());
            if (getView() != null)
                getView().requestLayout();
        } else {
            if (mVideoView != null && mVideoView.getVideoView() != null && mPlayPosition != -1) {
                mVideoView.getVideoView().pause();
                resetPlayView(mPlayPosition, true);
                VideoItem videoItem = (VideoItem) mAdapter.getItem(mPlayPosition);
                videoItem.setNeedPlay(false);
                mAdapter.setData(mPlayPosition, videoItem);
                mAdapter.notifyDataSetChanged();
                getView().requestLayout();
            }
            if (getParentFragment() != null)
                ((VideoTabFragment) getParentFragment()).videoPause();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        super.onEventMainThread(meltezoEvent);
        // Events arrive on the main thread; the play event carries a map with "channelid" and
        // "position", and playVideo ignores requests for other channels.
        switch (meltezoEvent.getTag()) {
            case "feed/FeedPageFragment/feed_page_update_all":
                CLog.d("feedtester", "refreshPageAll....");
                refreshData();
                break;
            case "feed/FeedPageFragment/video_page_play_video":
                Map<String, Integer> params = (Map) meltezoEvent.getData();
                playVideo(params.get("channelid"), params.get("position"));
                break;
            case "feed/FeedPageFragment/video_page_play_video_ad":
                Map<String, Integer> params1 = (Map) meltezoEvent.getData();
                // Only ads announced for this channel are tracked, and the item is read from the
                // adapter at the announced position at the moment the event arrives.
                if (params1.get("channelid") == mChannelBean.getId()) {
                    mVideoAdPosition = params1.get("position");
                    mVideoAd = mAdapter.getItem(mVideoAdPosition);
                }
                break;
        }
    }

    /**
     * 停止视频广告播放
     */
    public void pauseVideoAd() {
        // Stops the GDT native video ad, if the tracked ad item is one and has an entity; onPause
        // calls it, and onResume calls resumeVideoAd to reverse it.
        if (mVideoAd != null && (mVideoAd instanceof GdtVideoItem)) {
            if (((GdtVideoItem) mVideoAd).getAdEntity() != null)
                ((GdtVideoItem) mVideoAd).getAdEntity().stop();
        }
    }

    /**
     * 继续播放广告
     */
    private void resumeVideoAd() {
        if (mVideoAd != null && (mVideoAd instanceof GdtVideoItem)) {
            if (((GdtVideoItem) mVideoAd).getAdEntity() != null)
                ((GdtVideoItem) mVideoAd).getAdEntity().resume();
        }
    }

    @Override
    public void revertPage() {
        // Forgets the playing position and the played set so that no later stop or hide call acts
        // on stale positions.
        super.revertPage();
        mPlayPosition = -1;
        mPlayPositions.clear();
    }

    public void refreshData() {
        // Stops the current row before refreshing; stopPlay does nothing while mPlayPosition is
        // -1.
        stopPlay(mPlayPosition);
        mRecyclerView.setRefreshing(true);
        getPresenter().refreshData(false);
    }

    @Override
    public void showFeedList(List<FeedItem> feedItems, boolean isLoadMore) {
        // A fresh (non load-more) list invalidates old positions, so the played set is cleared and
        // the current row stopped while mPlayPosition still points at the old item.
        if (!isLoadMore && mPlayPosition > -1) {
            mPlayPositions.clear();
            stopPlay(mPlayPosition);
        }
        super.showFeedList(feedItems, isLoadMore);
        // Completes the deferred auto-advance: playNextVideo requested more data when no video
        // followed the current one, and now searches the extended list.
        if (isLoadMore && isNoPlayData) {
            isNoPlayData = false;
            playNextVideo();
        }
    }

    @Override
    public long getVideoProgress() {
        // Returns 0 when no player is attached; otherwise returns the player's current position.
        return (mVideoView != null && mVideoView.getVideoView() != null) ? mVideoView.getVideoView().getCurrentPosition() : 0;
    }

    /**
     * 播放视频
     */
    public void playVideo(final int channelid, final int position) {
        // Any visible end-of-video ad is removed first, so a new play request never shows over an
        // old ad.
        hideVideoEndAd();
        if (channelid == mChannelBean.getId() && position != RecyclerView.NO_POSITION) {
            if (mVideoView != null && mVideoView.getVideoView() != null) {
                mVideoView.getVideoView().pause();
            }
            // 停止上次播放
            if (mPlayPosition != RecyclerView.NO_POSITION) {
                VideoItem rVideoItem = (VideoItem) mAdapter.getItem(mPlayPosition);
                rVideoItem.setNeedPlay(false);
                mAdapter.setData(mPlayPosition, rVideoItem);
                resetPlayView(mPlayPosition, true);
            }
            // 重置列表位置
            mPlayPosition = position;

            // Avoids duplicates so onAdapterViewHide's single remove clears the position.
            if (!mPlayPositions.contains(position)) {
                mPlayPositions.add(position);
            }

            // 开启播放
            final VideoItem videoItem = (VideoItem) mAdapter.getItem(position);
            videoItem.setNeedPlay(true);
            mAdapter.setData(position, videoItem);

            // If the row is off screen, only the adapter item is marked to play and no player is
            // attached here.
            View view = mLayoutManager.findViewByPosition(position);
            if (view != null) {
                final StandardVideoView videoView;
                FrameLayout container = view.findViewById(R.id.feed_item_video_container);
                // An empty container gets a newly inflated player filling it; a container that
                // already holds one reuses its first child.
                if (container.getChildCount() == 0) {
                    videoView = (StandardVideoView) LayoutInflater.from(AppManager.getInstance().currentActivity())
                            .inflate(R.layout.view_standard_videoview, null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    videoView.setLayoutParams(params);
                    videoView.requestLayout();
                    // The overlay's touch listener returns false, so touches still reach the
                    // player beneath; it only shows the title while a video plays.
                    view.findViewById(R.id.feed_item_video_above).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (mVideoView != null && mVideoView.getVideoView() != null
                                        && mVideoView.getVideoView().isPlaying()) {
                                    View view = mLayoutManager.findViewByPosition(mPlayPosition);
                                    if (view != null) {
                                        final TextView tv = view.findViewById(R.id.feed_item_video_title);
                                        tv.setVisibility(View.VISIBLE);
                                        if (mHandler != null) {
                                            // Cancels every pending runnable on mHandler, so the
                                            // 3500 ms title-hide timer restarts from the latest
                                            // touch.
                                            mHandler.removeCallbacksAndMessages(null);
                                        }
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ViewAnimator.animate(tv).fadeIn().duration(500).start();
                                                tv.setVisibility(View.GONE);
                                            }
                                        }, 3500);
                                    }
                                }
                            }
                            return false;
                        }
                    });
                    container.addView(videoView);
                } else {
                    videoView = (StandardVideoView) container.getChildAt(0);
                }
                videoView.setUrl(videoItem.getVideoUrl());
                videoView.play();
                mVideoView = videoView;
                // Each call registers a new VideoListener on the chosen player, which then drives
                // timing, auto-advance and ad fetching.
                mVideoView.addVideoViewStateChangeListener(new VideoListener());
                mVideoView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVideoView == null || mVideoView.getVideoView() == null) {
                            return;
                        }
                        // A tap on the play button while the video is playing is treated as a
                        // pause: an ad is fetched if the page may show ads and is not full screen,
                        // and the parent is told playback paused.
                        if (v.getId() == com.meltezo.player.R.id.iv_play) {//点击暂停按钮触发事件
                            if (mVideoView.getVideoView() == null) {
                                return;
                            }
                            if (mVideoView.getVideoView().isPlaying()) {
                                if (isCanShowAd && !isFullScreen)
                                    getPresenter().fetchAd();
                                ((VideoTabFragment) getParentFragment()).videoPause();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Set by onPause or continuePlay when playback should restart on the next onResume, and
     * cleared by onResume or continuePlay.
     */
    private boolean isNeedContinue = false;

    /**
     * 从看视频界面返回后，恢复或切换列表中的播放
     */
    public void continuePlay() {
        // VideoManager holds the position and status left by the video screen; if it matches the
        // current row, the status decides whether the row stays paused (-1) or restarts on resume
        // (0 or 1).
        if (VideoManager.getInstance().getPlayPosition() == mPlayPosition) {//正在播放的和当前列表位置一致
            if (mVideoView == null || mVideoView.getVideoView() == null) {
                return;
            }
            if (VideoManager.getInstance().getVideoStatus() == -1) {
                if (mVideoView != null && mVideoView.getVideoView() != null) {
                    mVideoView.getVideoView().pause();
                }
                isNeedContinue = false;
            } else if (VideoManager.getInstance().getVideoStatus() == 0 ||
                    VideoManager.getInstance().getVideoStatus() == 1) {
                isNeedContinue = true;
            }
        } else {//位置不一致，播放记录的位置
            // Otherwise the row VideoManager recorded is played instead.
            playVideo(mChannelBean.getId(), VideoManager.getInstance().getPlayPosition());
        }
        // Clears the handed-over position so a later call does not act on it again.
        VideoManager.getInstance().setPlayPosition(-1);
    }


    /**
     * 自动播放下一条
     */
    private void playNextVideo() {
        // Sets isAutoPlay true; VideoListener resets it to false once the next video reaches state
        // 3.
        isAutoPlay = true;
        final int position = getNextVideoPosition();
        // getNextVideoPosition returns 0 when it finds no candidate, so more data is requested and
        // showFeedList resumes through isNoPlayData.
        if (position == 0) {
            isNoPlayData = true;
            getPresenter().loadMoreData();
        } else {
            smoothMoveToPosition(mRecyclerView.getRecyclerView(), position);
            // Waits 500 ms so the smooth scroll can bring the row into layout, because playVideo
            // attaches a player only when findViewByPosition finds the view; more data is then
            // preloaded if no further video follows.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo(mChannelBean.getId(), position);
                    if (getNextVideoPosition() == 0)
                        getPresenter().loadMoreData();
                }
            }, 500);
        }
    }

    /**
     * Scans forward from the row after the current one for the first VideoItem whose play mode is
     * not 2, e.g. current 3 with a video at 6 returns 6; it returns 0 when none is found.
     */
    private int getNextVideoPosition() {
        int playPosition = 0;
        for (int i = mPlayPosition + 1; i < getData().size(); i++) {//+1是去掉当前视频
            FeedItem item = mAdapter.getItem(i);
            if (item instanceof VideoItem && ((VideoItem) mAdapter.getItem(i)).getPlayMode() != 2) {
                playPosition = i;
                break;
            }
        }
        return playPosition;
    }

    /**
     * 设置视频区域是否可触摸
     */
    private void setVideoTouchAble(int position, boolean touchAble) {
        // Sets the container's intercept flag to the inverse of touchAble, and does nothing when
        // the row is off screen.
        View view = mLayoutManager.findViewByPosition(position);
        if (view != null) {
            InterceptLayout container = view.findViewById(R.id.feed_item_video_container);
            container.setIntercept(!touchAble);
        }
    }

    /**
     * Reports whole seconds since playback started, e.g. started at second 1000 and now 1045
     * reports 45, then resets mPlayTime so the same play is not reported again.
     */
    private void hitPlayTime() {
        if (mPlayTime > 0) {
            VideoItem videoItem = (VideoItem) mAdapter.getItem(mPlayPosition);
            if (videoItem != null) {
                int time = (int) (DateUtils.getNowSecond() - mPlayTime);
                CommonSHit.appNewsViewVideoTime("视频列表页", videoItem.getId(), time);
                mPlayTime = 0;
            }
        }
    }

    /**
     * Estimates the scroll offset as if every row had the first visible row's height, e.g. first
     * visible 3, height 600, top -150 gives 3*600+150 = 1950; it returns 0 without a layout
     * manager or view.
     */
    public int getScollYDistance() {
        int position = 0, top = 0, itemHeight = 0;
        if (mLayoutManager != null) {
            position = mLayoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
            if (firstVisiableChildView != null) {
                top = firstVisiableChildView.getTop();
                itemHeight = firstVisiableChildView.getHeight();
            }
        }
        return position * itemHeight - top;
    }

    @Override
    public void onAdapterViewHide(int position) {
        // 停止视频播放
        if (mPlayPositions.contains(position) && mVideoView != null) {
            mPlayPositions.remove(new Integer(position));
            stopPlay(position);
        }
        hideVideoEndAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports any pending watch time before the player and the cached ad views are released
        // and destroyed.
        hitPlayTime();
        if (mVideoView != null && mVideoView.getVideoView() != null) {
            mVideoView.release();
            mVideoView = null;
        }
        // Every template ad view rendered by renderGdtTemplateAd was added to mCacheAdView, so
        // each one is destroyed here.
        for (NativeExpressADView adView : mCacheAdView) {
            adView.destroy();
        }
        mCacheAdView.clear();
    }

    /**
     * Receives player callbacks for the current inline player; both methods act on mPlayPosition
     * and mVideoView as they are when the callback fires.
     */
    private class VideoListener implements OnVideoViewStateChangeListener {

        @Override
        public void onPlayerStateChanged(int playerState) {
            // State 11 sets isFullScreen, posts screen status 2 and hides the parent's circle
            // view; state 10 reverses all three with status 1.
            switch (playerState) {
                case 11:
                    isFullScreen = true;
                    EventBusManager.getInstance().postEvent(new MeltezoEvent<>("home/HomeActivity/screen_status_change", 2));
                    ((VideoTabFragment) getParentFragment()).setCircleVisibility(View.GONE);
                    break;
                case 10:
                    isFullScreen = false;
                    EventBusManager.getInstance().postEvent(new MeltezoEvent<>("home/HomeActivity/screen_status_change", 1));
                    ((VideoTabFragment) getParentFragment()).setCircleVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                // On state 3 the parent is told which item plays and the start time is recorded,
                // then any progress saved in VideoManager is applied once and reset to 0.
                case 3:
                    isAutoPlay = false;
                    VideoItem videoItem = (VideoItem) mAdapter.getItem(mPlayPosition);
                    ((VideoTabFragment) getParentFragment()).videoPlay(videoItem.getId());
                    mPlayTime = DateUtils.getNowSecond();

                    // 恢复之前记录的播放进度
                    if (VideoManager.getInstance().getVideoProgress() > 0 && mVideoView.getVideoView() != null) {
                        mVideoView.getVideoView().seekTo(VideoManager.getInstance().getVideoProgress());
                        VideoManager.getInstance().setVideoProgress(0);
                    }
                    // A VideoManager status of 0 makes this start pause at once, sets the status
                    // to -1 and fetches an ad unless the player is full screen.
                    if (VideoManager.getInstance().getVideoStatus() == 0) {
                        if (mVideoView.getVideoView() != null) {
                            VideoManager.getInstance().setVideoStatus(-1);
                            mVideoView.getVideoView().pause();
                            if (!isFullScreen)
                                getPresenter().fetchAd();
                            ((VideoTabFragment) getParentFragment()).videoPause();
                        }
                    }
                    break;
                // On state 5, on wifi the finished row is marked not-to-play and the next video is
                // started unless full screen; on any other network playback is reported paused and
                // an ad is fetched; either way the watch time is reported.
                case 5:
                    videoItem = (VideoItem) mAdapter.getItem(mPlayPosition);
                    // wifi下自动播放下一条，非wifi暂停并请求广告
                    if (NetWorkUtils.isWifiConnected(ContextUtil.getContext())) {
                        videoItem.setNeedPlay(false);
                        mAdapter.setData(mPlayPosition, videoItem);
                        if (!isFullScreen)
                            playNextVideo();
                    } else {
                        ((VideoTabFragment) getParentFragment()).videoPause();
                        getPresenter().fetchAd();
                    }
                    hitPlayTime();
                    break;
            }
        }
    }

    /**
     * The guard checks mPlayPosition, not the argument, so nothing happens while no video has been
     * played; pause reporting and time reporting apply only when the stopped row is the current
     * one.
     */
    private void stopPlay(int position) {
        if (mPlayPosition != RecyclerView.NO_POSITION) {
            VideoItem videoItem = (VideoItem) mAdapter.getItem(position);
            if (videoItem != null) {
                videoItem.setNeedPlay(false);
                mAdapter.setData(position, videoItem);
                resetPlayView(position, true);

                if (mPlayPosition == position) {
                    ((VideoTabFragment) getParentFragment()).videoPause();
                    hitPlayTime();
                }
            }
        }
    }

    /**
     * Shows the row's cover, title, view count and icon again; with removce true it also detaches
     * and releases the container's player, so a later playVideo inflates a new one.
     */
    private void resetPlayView(int position, boolean removce) {
        View view = mLayoutManager.findViewByPosition(position);
        if (view != null) {
            view.findViewById(R.id.feed_item_video_image).setVisibility(View.VISIBLE);
            view.findViewById(R.id.feed_item_video_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.feed_item_video_views).setVisibility(View.VISIBLE);
            view.findViewById(R.id.icon_root).setVisibility(View.VISIBLE);

            if (removce) {
                FrameLayout container = view.findViewById(R.id.feed_item_video_container);
                StandardVideoView videoView = (StandardVideoView) container.getChildAt(0);
                if (videoView != null) {
                    // A failure while removing the player's views is ignored, and the player is
                    // released in either case.
                    try {
                        container.removeAllViews();
                    } catch (Exception e) {
                    }
                    videoView.release();
                }
            }
        }
    }

    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards against a child index beyond those currently attached before reading its top.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
    }

    private FrameLayout mContainerVideoEndAd;
    private View mEndAdClose, mEndAdBg;
    private InterceptLayout mAboveLayout;
    private VideoDetailAdItem mEndGdtTemplateAdItem;

    /**
     * 渲染播放结束页广告
     */
    @Override
    public void renderVideoEndAd(Object ad) {
        super.renderVideoEndAd(ad);
        // Draws into the row at mPlayPosition; if that row is off screen nothing is rendered and
        // the view references stay as they were.
        View view = mLayoutManager.findViewByPosition(mPlayPosition);
        if (view != null) {
            mContainerVideoEndAd = view.findViewById(R.id.feed_item_video_end_ad);
            mEndAdClose = view.findViewById(R.id.feed_item_video_ad_close);
            mAboveLayout = view.findViewById(R.id.feed_item_video_above);
            mEndAdBg = view.findViewById(R.id.feed_item_video_end_ad_bg);
            mEndAdBg.setVisibility(View.VISIBLE);
            // Makes the overlay intercept touches so taps do not reach the player while the ad
            // covers it; hideVideoEndAd turns this off.
            mAboveLayout.setIntercept(true);
            mContainerVideoEndAd.removeAllViews();
            mContainerVideoEndAd.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerVideoEndAd.getLayoutParams();
            // Centres the ad container over the player, e.g. player height 600 and container
            // height 400 give a top margin of 100.
            layoutParams.topMargin = (mVideoView.getMeasuredHeight() - layoutParams.height) / 2;
            mContainerVideoEndAd.setLayoutParams(layoutParams);
            // Template GDT ads are rendered and reported as exposed here; TT native ads are
            // reported through the presenter inside renderTtNativeAd.
            if (ad instanceof VideoEndGdtTemplateAdItem) {
                VideoEndGdtTemplateAdItem videoEndGdtTemplateAdItem = (VideoEndGdtTemplateAdItem) ad;
                mEndGdtTemplateAdItem = (VideoDetailAdItem) ad;
                renderGdtTemplateAd(mContainerVideoEndAd, videoEndGdtTemplateAdItem.getNativeExpressADView());
                mEndGdtTemplateAdItem.hitExposure(null);
            } else if (ad instanceof TTNativeAd) {
                TTNativeAd ttAd = (TTNativeAd) ad;
                renderTtNativeAd(mContainerVideoEndAd, ttAd);
            }
            // The close button appears 500 ms after rendering; the null check covers
            // hideVideoEndAd clearing the reference first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEndAdClose != null)
                        mEndAdClose.setVisibility(View.VISIBLE);
                }
            }, 500);
            mEndAdClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideVideoEndAd();
                }
            });
        }
    }

    private void renderTtNativeAd(FrameLayout container, final TTNativeAd ad) {
        View adView = getLayoutInflater().inflate(R.layout.view_tt_native_ad, null);
        // Loads only the first image of the ad, and only when it is present and valid.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(adView.findViewById(R.id.iv_tt_native_ad), image.getImageUrl()).build());
            }
        }
        container.removeAllViews();
        container.addView(adView);
        // Registers both the container and the inflated view with the presenter as the ad's
        // clickable views.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(container);
        clickViewList.add(adView);
        getPresenter().NativeAdShow(clickViewList, ad);
        container.setVisibility(View.VISIBLE);
        ViewAnimator.animate(container).fadeIn().duration(500).start();
    }

    private void renderGdtTemplateAd(FrameLayout containerGdtTemplateBig, NativeExpressADView adView) {
        // Caches the ad view for destruction in onDestroy, and detaches it from any earlier
        // parent, because a view can have only one parent.
        if (containerGdtTemplateBig != null && adView != null) {
            mCacheAdView.add(adView);
            if (containerGdtTemplateBig.getChildCount() > 0) {
                containerGdtTemplateBig.removeAllViews();
            }
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            try {
                containerGdtTemplateBig.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.render();
            containerGdtTemplateBig.setVisibility(View.VISIBLE);
            ViewAnimator.animate(containerGdtTemplateBig).fadeIn().duration(500).start();
        }
    }


    /**
     * Does nothing unless an end ad was rendered; it hides the ad, lets touches through to the
     * player again, and clears the row references so the next render looks them up afresh.
     */
    public void hideVideoEndAd() {
        if (mContainerVideoEndAd != null) {
            mContainerVideoEndAd.setVisibility(View.GONE);
            mContainerVideoEndAd.removeAllViews();
            mEndAdClose.setVisibility(View.GONE);
            mEndAdBg.setVisibility(View.GONE);
            mAboveLayout.setIntercept(false);
            mContainerVideoEndAd = null;
            mEndAdClose = null;
            mAboveLayout = null;
            mEndAdBg = null;
        }
    }

    @Override
    public StandardVideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public int getPlayPosition() {
        return mPlayPosition;
    }

    /**
     * Turned on in onResume and when the page is shown, off in onPause and when hidden; it gates
     * the ad fetch triggered by tapping pause.
     */
    private boolean isCanShowAd = false;
    List<NativeExpressADView> mCacheAdView = new ArrayList<>();

    /**
     * Created with the fragment on the thread that builds it, and posts the title-hide and
     * close-button delays.
     */
    private Handler mHandler = new Handler();
}
