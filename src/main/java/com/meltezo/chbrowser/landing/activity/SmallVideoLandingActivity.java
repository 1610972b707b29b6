/*
 * Shows small videos and ads as full-screen vertical pages, plays the video on the page that
 * settles, and reports watch time and swipe hits. The presenter fills the list through setData,
 * and a delayed bind then starts the player on the current page. Each page change releases the old
 * page's player, closes its timing and binds the newly selected page. Video pages restart a
 * reading countdown kept by VideoCircleReadManager and the presenter; draw-ad pages hide the
 * circle and pause it. mCurPostion is the index shared by setData, page selection, binding,
 * comment counts and play-time reports, and event-bus messages open the comment panel or replace
 * ad items.
 */
package com.meltezo.chbrowser.landing.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.adapter.MultiVideoDetailFactory;
import com.meltezo.chbrowser.landing.comment.view.CommentView;
import com.meltezo.chbrowser.landing.contract.SmallVideoLandingContract;
import com.meltezo.chbrowser.landing.presenter.SmallVideoLandingPresenter;
import com.meltezo.commonbusiness.manager.VideoCircleReadManager;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonbusiness.view.CircleReadView;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TTDrawFeedAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.SmallVideoManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.player.base.listener.OnVideoViewStateChangeListener;
import com.meltezo.player.base.player.VideoViewManager;
import com.meltezo.player.minivideo.MiniVideoView;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.adapter.MultiItemAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.MeltezoViewPagerLayoutManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/landing/SmallVideoLandingActivity")
public class SmallVideoLandingActivity extends BaseActivity<SmallVideoLandingContract.Presenter>
        implements SmallVideoLandingContract.View, VideoCircleReadManager.CircleReadListener {

    @Override
    protected void updateContent() {

    }

    /**
     * Set from the layout manager on every page release; bindVideoPlayer hands it to the presenter
     * so an ad page is skipped in the same direction the user swiped.
     */
    private boolean mIsNext = true; //是否是上滑操作
    private MeltezoViewPagerLayoutManager mLayoutManager;
    MultiItemAdapter<FeedItem, CommonViewHolder> mAdapter;
    private MiniVideoView mMiniVideoView;
    private CRecyclerView mRecyclerView;
    /**
     * Adapter index of the page treated as current; onPageSelected compares against it so a
     * repeated selection of the same page does not rebind the player.
     */
    private int mCurPostion;
    private CommentView mCommentView;
    /**
     * One CommentView is reused for every video, so its callbacks read this field to know which
     * video the comments belong to.
     */
    private VideoItem mCurrentVideo;
    private CircleReadView mCircleReadView;
    /**
     * Seconds value taken when play state 3 arrives; 0 means no timing is open, which keeps
     * hitPlayTime from reporting the same stretch twice.
     */
    private long mPlayStartTime;//开始播放时间

    @Override
    protected int initContentView() {
        return R.layout.activity_small_video;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        getPresenter().handlerBundleParams(bundleParams);
        // Paired with the unregister in onDestroy.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void initUiAndListener() {
        mRecyclerView = $(R.id.view_pager);
        mLayoutManager = new MeltezoViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mAdapter = new MultiItemAdapter<>(new MultiVideoDetailFactory());
        mRecyclerView.getRecyclerView().setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter, mLayoutManager);
        // Loading more is driven by the scroll listener below instead.
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);

        //加载更多
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On the start of a drag, extent plus offset reaching the range means the list is
                // already at its end, e.g. range 3000, extent 1000, offset 2000 gives 3000 >= 3000
                // and asks the presenter for more.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mRecyclerView.getRecyclerView().computeVerticalScrollExtent()
                            + mRecyclerView.getRecyclerView().computeVerticalScrollOffset()
                            >= mRecyclerView.getRecyclerView().computeVerticalScrollRange()) {
                        getPresenter().loadMoreData();
                    }

                }
            }
        });
        mLayoutManager.setOnViewPagerListener(new MeltezoViewPagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete(View itemView) {
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View itemView) {
                // Stored before the new page is selected so the ad skip in bindVideoPlayer knows
                // the direction.
                mIsNext = isNext;
                Object item = mAdapter.getItem(position);
                if (item instanceof VideoItem) {
                    // hitPlayTime reports against mCurPostion rather than the position passed
                    // here.
                    hitPlayTime();
                    CommonSHit.appMiniVideoClick(isNext ? "上滑" : "下滑", ((VideoItem) item).getId());
                }
                releaseVideo(itemView);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View itemView) {
                // Ignores repeat callbacks for the page already current, so the player is not
                // rebound and timing is not restarted.
                if (mCurPostion != position) {
                    mCurPostion = position;
                    SmallVideoManager.getInstance().snapToPosition(mCurPostion);
                    CLog.d("Jty", "onPageSelected" + position);
                    Object item = mAdapter.getItem(position);
                    if (item instanceof VideoItem) {

                        // Coming back from an ad page re-shows the circle and resumes the
                        // presenter countdown; the draw-ad branch below does the reverse.
                        if (mCircleReadView != null && !mCircleReadView.isShow()) {
                            mCircleReadView.showOnLeft(SmallVideoLandingActivity.this,70);
                            getPresenter().onResume();
                        }
                        bindVideoPlayer(position, itemView);
                    } else if (item instanceof TTDrawFeedAdItem) {
                        if (mCircleReadView != null && mCircleReadView.isShow()) {
                            mCircleReadView.dismiss();
                            getPresenter().onPause();
                        }
                    }


                }


            }
        });
        initCircleRead();
        // Called after the pager listener is set so data delivered through setData can bind
        // immediately.
        getPresenter().dealData();

        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                if (view.getId() == R.id.iv_back) {
                    finish();
                } else if(view.getId() == R.id.iv_share){
                    // The cast assumes the share button only exists on video items.
                    VideoItem item = (VideoItem) object;
                    getPresenter().share(item);
                }

            }
        });
    }

    /**
     * Reports whole seconds since mPlayStartTime for the video at mCurPostion, e.g. start 1000 and
     * now 1012 gives 12, then zeroes the start; if that index holds no video, nothing is reported
     * and the start is kept.
     */
    private void hitPlayTime() {
        Object item = mAdapter.getItem(mCurPostion);
        if (item instanceof VideoItem) {
            if (mPlayStartTime > 0) {
                int playTime = (int) (DateUtils.getNowSecond() - mPlayStartTime);
                CommonSHit.appNewsViewTime("小视频详情页", ((VideoItem) item).getId(), playTime);
                mPlayStartTime = 0;
            }
        }
    }


    private void initCircleRead() {
            mCircleReadView = new CircleReadView(this);
                mCircleReadView.setShouldShowTip(false);
                int maxReadTime = VideoCircleReadManager.getInstance().getMaxReadTime();
                long currentReadTime = VideoCircleReadManager.getInstance().getCurrentReadTime();
                // The circle shows remaining time: max 30 with 10 already read gives progress 20
                // of 30.
                mCircleReadView.setProgress((int) (maxReadTime - currentReadTime),maxReadTime);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The circle is shown once the window is attached, at left offset 70.
        mCircleReadView.showOnLeft(this,70);
    }

    /**
     * 绑定当前可视的视频 播放器
     * @param playPosition
     * @param playItemView
     */
    private void bindVideoPlayer(int playPosition, View playItemView) {
        if (playItemView != null) {
            getPresenter().tryLoadAd(playPosition);

            mMiniVideoView = playItemView.findViewById(R.id.mini_video_player);
            // Reads the item at mCurPostion, not playPosition; every caller passes mCurPostion, so
            // the two match.
            FeedItem feedItem = mAdapter.getItem(mCurPostion);
            if (feedItem instanceof VideoItem) {
                VideoItem videoItem = (VideoItem) feedItem;
                initVideoPlayer(mMiniVideoView, videoItem);
                mMiniVideoView.play();

                // Order matters: stop the running countdown and clear the previous video's read
                // state before starting one for this video, and start the countdown only when
                // credit can still be earned.
                getPresenter().stopCountDown();
                VideoCircleReadManager.getInstance().destroy();
                VideoCircleReadManager.getInstance().initCurrentRead(videoItem.getId(), 2, 3, this);

                if (VideoCircleReadManager.getInstance().isCanAddCredit()) {
                    getPresenter().startCircleCountDown();
                }
                getPresenter().getCommentNum(videoItem.getId());
            } else {
                FeedItem item = mAdapter.getItem(mCurPostion);
                // Landing on an ad item makes the presenter pick a valid index in the swipe
                // direction, and the list jumps there.
                if (item instanceof FeedAdItem) {
                    mCurPostion = getPresenter().getVaildPosiont(mIsNext, mCurPostion);
                    SmallVideoManager.getInstance().snapToPosition(mCurPostion);
                    moveToPosition(mCurPostion);
                }
            }
        }

    }

    private void releaseVideo(View itemView) {
        if (itemView != null) {
            MiniVideoView miniVideoView = itemView.findViewById(R.id.mini_video_player);
            if (miniVideoView != null) miniVideoView.release();
        }
    }

    @Override
    public void setData(List<FeedItem> feedItems, int pos, boolean isLoadMore) {
        // An empty or null list leaves the current content unchanged.
        if (ObjUtils.isEmpty(feedItems)) {
            return;
        }
        mAdapter.setNewData(feedItems);
        boolean isAd = SmallVideoManager.getInstance().isAdPos(pos);
        // pos is mapped to an adapter index; when pos is an ad position the index steps one
        // further on.
        mCurPostion = SmallVideoManager.getInstance().getItemPos(pos);
        if (isAd) {
            mCurPostion++;
        }
        SmallVideoManager.getInstance().snapToPosition(mCurPostion);
        // Load-more results scroll via the layout manager's scrollTo with true, while a fresh list
        // jumps with moveToPosition.
        if (isLoadMore) {
            mLayoutManager.scrollTo(mCurPostion, true);
        } else {
            moveToPosition(mCurPostion);
        }
        // The 200 ms delay gives the list time to lay out the page before its view is looked up;
        // bindVideoPlayer does nothing if the view is still null.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                View child = mAdapter.getViewByPosition(mCurPostion, R.id.layout_small_video);
                bindVideoPlayer(mCurPostion, child);
            }
        }, 200, TimeUnit.MILLISECONDS);


    }

    @Override
    public void setCommentNum(int num) {

        // If the current page has no laid-out view the count is dropped.
        View view = mLayoutManager.findViewByPosition(mCurPostion);
        if (view != null) {
            TextView tvNum = view.findViewById(R.id.tv_mini_video_comment_num);
            tvNum.setText(num + "");
            if (num == 0) {
                // INVISIBLE hides a zero count but keeps its space in the layout.
                tvNum.setVisibility(View.INVISIBLE);

            } else {
                tvNum.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Brings item n to the top: off screen it uses scrollToPosition, on screen it scrolls by that
     * child's top, e.g. first 4, last 6, n 5 uses child index 1; any exception is printed and
     * ignored.
     */
    private void moveToPosition(int n) {
        try {
            //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
            int firstItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLayoutManager.findLastVisibleItemPosition();
            //然后区分情况
            if (n <= firstItem) {
                //当要置顶的项在当前显示的第一个项的前面时
                mRecyclerView.getRecyclerView().scrollToPosition(n);
            } else if (n <= lastItem) {
                //当要置顶的项已经在屏幕上显示时
                int top = mRecyclerView.getRecyclerView().getChildAt(n - firstItem).getTop();
                mRecyclerView.getRecyclerView().scrollBy(0, top);
            } else {
                //当要置顶的项在当前显示的最后一项的后面时
                mRecyclerView.getRecyclerView().scrollToPosition(n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Events arriving while the activity finishes are dropped.
        if (isFinishing()) {
            return;
        }
        if (ObjUtils.isEmpty(meltezoEvent)) {
            return;
        }
        switch (meltezoEvent.getTag()) {
            case "com.huoguo.browser.AD_SMALL_VIDEO_DETAIL_UPDATE_ACTION":
                // Ad-update events carry the replacement item, placed by its own pos.
                FeedItem entity = ObjUtils.isNotEmpty(meltezoEvent.getData()) ? (FeedItem) meltezoEvent.getData() : null;
                if (ObjUtils.isNotEmpty(entity)) {
                    refreshFeed(entity);
                }

                break;
            case "comment/comment_click":
                // The data map carries the adapter position and openBar; openBar 1 opens with the
                // input bar and is logged as the input-box click, other values as the comment
                // button.
                Map<String, Integer> commentParams = (Map<String, Integer>) meltezoEvent.getData();
                VideoItem videoItem = (VideoItem) mAdapter.getItem(commentParams.get("position"));
                mCurrentVideo = videoItem;
                showCommentView(videoItem.getId(), commentParams.get("openBar"));
                if ((commentParams.get("openBar") == 1)) {
                    CommonSHit.appCommentHit("小视频详情页", "输入框", videoItem.getId());
                } else {
                    CommonSHit.appCommentHit("小视频详情页", "评论按钮", videoItem.getId());
                }
                break;
            default:
                break;
        }
    }

    private void showCommentView(String videoId, int openBar) {
        // The first call builds the panel and its listener; later calls re-show the same panel and
        // reload it with initData for the new video id.
        if (mCommentView == null) {
            mCommentView = new CommentView(this, videoId,false);
            if (openBar == 0) {
                mCommentView.show();
            } else {
                mCommentView.showWithCommentBar();
            }
            mCommentView.setOnViewClick(new CommentView.OnViewClick() {
                @Override
                public void onCommentViewClick() {
                    CommonSHit.appCommentHit("小视频详情页", "评论按钮", mCurrentVideo.getId());
                }

                @Override
                public void onShareViewClick() {
                    if (mCurrentVideo != null) {
                        getPresenter().share(mCurrentVideo);
                        CommonSHit.appShareHit("小视频详情页", mCurrentVideo.getId());
                    }
                }

                @Override
                public void onCloseViewClick() {

                }

                @Override
                public void onMoreViewClick() {
                }

                @Override
                public void onGetNum(int num) {
                    setCommentNum(num);
                }

                @Override
                public void onComment() {
                    CommonSHit.appCommentHit("小视频详情页", "发布评论", mCurrentVideo.getId());
                }
            });
        } else {
            if (openBar == 0) {
                mCommentView.showAfterHide();
            } else {
                mCommentView.showAfterHideWithCommentBar();
            }
            mCommentView.initData(videoId);
        }
    }

    /**
     * 刷新feed流
     *
     * @param entity
     */
    private void refreshFeed(FeedItem entity) {
        // Replaces an item only when its pos is at least 0 and below the size of the list's data,
        // so out-of-range positions are ignored.
        if (!ObjUtils.isEmpty(entity) && entity.getPos() >= 0) {
            int listSize = ObjUtils.size(mRecyclerView.getBaseAdapter().getData());
            if (listSize > entity.getPos()) {
                mAdapter.setData(entity.getPos(), entity);
            }
        }
    }

    @Nullable
    @Override
    protected SmallVideoLandingContract.Presenter createPresenter() {
        return new SmallVideoLandingPresenter();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.keyboardEnable(true, 34);
        mImmersionBar
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter countdown resumes only while the circle is visible, so it stays paused on
        // ad pages.
        if (mCircleReadView != null && mCircleReadView.isShow()) {
            getPresenter().onResume();
        }
        VideoViewManager.instance().resume();
        SoftKeyBoardUtils.getInstance().hideSoftKeyBoard(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
        VideoViewManager.instance().pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are released first, then the still-open play time is reported before the read
        // state and event registration are torn down.
        VideoViewManager.instance().releaseAll();

        hitPlayTime();

        if (mMiniVideoView != null) {
            mMiniVideoView = null;
        }

        if (mCircleReadView != null) {
            mCircleReadView.dismiss();
            mCircleReadView = null;
        }
        VideoCircleReadManager.getInstance().destroy();
        EventBusManager.getInstance().unregister(this);

    }

    @Override
    public void addCreditSuccess(int coin, int food) {
        mCircleReadView.onAddValue(coin, food);

        // Once no more credit can be earned, the circle is reset to progress 0 of 10.
        if (!VideoCircleReadManager.getInstance().isCanAddCredit()) {//重置圆圈状态
            mCircleReadView.setProgress(0, 10);//progress=0 表示恢复没有正在播放小视频的时候 圆圈初始状态
        }
    }

    @Override
    public void countDownEnd() {
    }

    @Override
    public void renderTimeCircle(long currentReadTime, long maxReadTime) {
        // Same remaining-time calculation as initCircleRead, e.g. max 30 with 25 read gives 5 of
        // 30.
        mCircleReadView.setProgress((int) (maxReadTime - currentReadTime),(int) maxReadTime);
    }

    /**
     * 小视频播放器
     * @param videoView
     */
    private void initVideoPlayer(MiniVideoView videoView, VideoItem item) {
        videoView.setUrl(item.getVideoUrl());
        videoView.setThumb(item.getThumbImage());
        // Drops the listener of an earlier bind of this page, so one listener hears each change.
        videoView.getvVideoView().clearOnVideoViewStateChangeListeners();
        videoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // State 3 opens timing and states 4 and 5 close it through hitPlayTime; both are
                // skipped while finishing, since onDestroy makes its own report.
                switch (playState) {

                    case 3:
                        if(!isFinishing()){
                            mPlayStartTime = DateUtils.getNowSecond();
                        }
                        break;
                    case 4:
                    case 5:
                        if(!isFinishing()){
                            hitPlayTime();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
