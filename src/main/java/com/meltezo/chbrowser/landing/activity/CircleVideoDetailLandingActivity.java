/*
 * Plays one video on a detail screen and surrounds it with a recommended-video list, several ad
 * slots and a comment panel. The activity is the View side of a presenter contract: taps,
 * lifecycle callbacks and player events go to the presenter, which calls back into the show and
 * render methods to fill the list, the badges and the ad containers. A nested listener turns
 * player state codes into presenter calls, system-bar changes and end-ad requests. onPause saves
 * playback status and position in VideoManager and flags a resume. onDestroy releases the player,
 * cached ad views, web view and comment view, and unregisters from the event bus that
 * handlerBundleParams registered.
 */
package com.meltezo.chbrowser.landing.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.comment.view.CommentView;
import com.meltezo.chbrowser.landing.contract.CircleVideoDetailLandingContract;
import com.meltezo.chbrowser.landing.presenter.CircleVideoDetailLandingPresenter;
import com.meltezo.commonbusiness.view.FontSelectBar;
import com.meltezo.commonbusiness.view.ReadFunctionDialog;
import com.meltezo.commonbusiness.view.incometip.RedPacketTipDialog;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.InflaterUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.ViewUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.jsbridge.BridgeWebView;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailAdItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailApiAdItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailGdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.video.VideoEndGdtTemplateAdItem;
import com.meltezo.model.data.feed.manager.VideoManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.player.base.listener.OnVideoViewStateChangeListener;
import com.meltezo.player.base.player.IjkVideoView;
import com.meltezo.player.standard.StandardVideoView;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.Immersionbar.BarHide;
import com.meltezo.widget.toast.CToast;
import com.meltezo.widget.view.CScrollView;
import com.meltezo.widget.view.WebScrollView;
import com.meltezo.widget.viewanimator.ViewAnimator;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * video详情页
 */
@Route(path = "/landing/CircleVideoDetailLandingActivity")
public class CircleVideoDetailLandingActivity extends BaseActivity<CircleVideoDetailLandingContract.Presenter>
        implements CircleVideoDetailLandingContract.View {

    /**
     * 全文浏览功能实现弹窗
     */
    private ReadFunctionDialog mReadFunctionDialog;

    /**
     * Set by the nested listener on state 11 and cleared on state 10. onResume uses it to reapply
     * the full-screen bars, and the state 4 branch skips the end-ad request while it is true.
     */
    private boolean isFullScreen = false;
    /**
     * Holder for the end-of-video ad. renderVideoEndAd recentres it over the player and fills it.
     * hideVideoEndAd empties and hides it together with the close button, while the background
     * view is hidden only by the close-button handler.
     */
    private FrameLayout mContainerVideoEndAd;
    private View mEndAdClose;
    private View mEndAdBgView;
    /**
     * The last template end ad drawn by renderVideoEndAd, kept so the close button can report a
     * close on it.
     */
    private VideoEndGdtTemplateAdItem mEndGdtTemplateAdItem;
    /**
     * List container inside mMoreView; native recommended rows and the tagged ad placeholders
     * become its children in the order showNativeVideoMoreList adds them.
     */
    private LinearLayout mContainerVideoMore;
    private View mMoreView;
    private CScrollView mScrollContainer;
    /**
     * Integer tag put on each ad placeholder FrameLayout; both list-ad methods walk the list's
     * children and act only on views carrying this tag.
     */
    public static final int VIDEO_MORE_AD_TAG = 4881;
    public static final int VIDEO_DETAIL_GDT_TAG = 4882;
    private CommentView mCommentView;
    private TextView mTvDesc;
    private RedPacketTipDialog mRedPacketTipDialog;
    private TextView mTvPlayed;
    private FrameLayout mContainerBigAd;
    private WebScrollView mScorllContainer;
    /**
     * Each array holds four strings: touch-down X and Y, then touch-up X and Y. mScreenPoints
     * holds raw screen coordinates and mViewPointer holds coordinates relative to the touched
     * view. Both API-ad touch listeners write into these shared arrays, and each slot keeps its
     * initial value until a touch overwrites it.
     */
    private String[] mScreenPoints = new String[]{"-999", "-999", "-999", "-999"};
    private String[] mViewPointer = new String[]{"-999", "-999", "-999", "-999"};

    // 缓存视频广告
    List<NativeExpressADView> mCacheAdView = new ArrayList<>();
    /**
     * Built at construction time from the activity's context manager; its presenter calls run only
     * after checking that the manager still holds a valid activity context.
     */
    private VideoListener mVideoListener = new VideoListener(getContextManager());
    /**
     * Set only by onPause when the player was playing at that moment. onResume clears it and
     * restarts playback, so a video the user had paused stays paused after returning.
     */
    private boolean isNeedContinue = false;
    private boolean isPlay;
    private boolean isPause;
    private boolean isFinished;

    /**
     * Becomes true at the first state 3 event and is never reset. onPause uses it to tell a video
     * that has started and is now stopped (status 0) from one that never started (status -1).
     */
    private boolean isStart = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_video_detail_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // Registered before the presenter reads the bundle so onEventMainThread can receive ad
        // click events; the matching unregister is in onDestroy.
        EventBusManager.getInstance().register(this);
        // The presenter keeps the video item taken from the bundle; playVideo and the click
        // handlers below read it back through getVideoItem.
        getPresenter().handlerBundleParams(bundleParams);
    }

    @Override
    protected void initUiAndListener() {
        // Must run first, because the listeners set up below use mEndAdClose and mVideoPlayer,
        // which stay null until initView assigns them.
        initView();
        // 分享
        $(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top share icon and the comment-bar share icon open the dialog in share-only
                // mode, while the more icon passes false to get the full menu.
                createReadFunctionDialog(true);
            }
        });
        // 评论入口
        $(R.id.tv_comment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening from the comment text passes true so the panel appears with its input
                // bar; the comment icon below passes false.
                showCommentView(getPresenter().getVideoItem().getId(), true);
            }
        });
        // 更多
        $(R.id.iv_comment_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createReadFunctionDialog(false);
            }
        });
        // 评论模块 分享
        $(R.id.iv_comment_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createReadFunctionDialog(true);
                // Besides opening the share dialog, this share entry also reports a share event
                // for the current video id.
                CommonSHit.appShareHit("视频详情页", getPresenter().getVideoItem().getId());
            }
        });
        // 评论模块 评论
        $(R.id.iv_comment_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentView(getPresenter().getVideoItem().getId(), false);
                CommonSHit.appCommentHit("视频详情页", "评论按钮", getPresenter().getVideoItem().getId());
            }
        });

        // Closing the end ad clears it, reports the close for a template end ad, resumes the video
        // when a video view exists and tells the presenter it plays again. The subscription is
        // bound through untilEvent from the base activity.
        RxUtil.clicks(mEndAdClose).compose(this.<Object>untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                hideVideoEndAd();
                if (ObjUtils.isNotEmpty(mEndGdtTemplateAdItem))
                    mEndGdtTemplateAdItem.hitClose();

                if (getCurPlay() != null) {
                    getCurPlay().resume();
                    getPresenter().onVideoPlay();
                }
                // The dim background is hidden here and not in hideVideoEndAd, so calls to
                // hideVideoEndAd from the player listener or onResume leave its visibility
                // unchanged.
                mEndAdBgView.setVisibility(View.GONE);
            }
        });
        // Only clicks coming from the seek bar are reported; other player clicks pass through
        // without action here.
        mVideoPlayer.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.seekBar) {
                    CommonSHit.appClick("视频详情页", "拖拽");
                }
            }
        });
        // Registers the nested listener that drives the full-screen bars, end-ad requests and
        // resume seeking from player events.
        mVideoPlayer.addVideoViewStateChangeListener(mVideoListener);
    }

    @Nullable
    @Override
    protected CircleVideoDetailLandingContract.Presenter createPresenter() {
        return new CircleVideoDetailLandingPresenter();
    }

    @Override
    protected CharSequence getTitleTxt() {
        // The title bar text is empty; the video title is shown in mTvDesc instead.
        return "";
    }

    private RelativeLayout mContainer;
    private StandardVideoView mVideoPlayer;

    private TextView mTvCommentNum;
    private FrameLayout mWebviewContainer;
    private BridgeWebView webView;
    /**
     * Created lazily by showH5VideoMoreList the first time a web list is shown, and destroyed in
     * onDestroy.
     */
    private CommonWebView mWebView;

    private void initView() {
        initTitleView();
        // Inflated with no parent; this view reaches the screen only when showNativeVideoMoreList
        // adds it to mWebviewContainer.
        mMoreView = InflaterUtil.inflate(R.layout.layout_video_detail_landing_more, null);
        mScrollContainer = (CScrollView) mMoreView.findViewById(R.id.scroll_container);
        mContainerBigAd = (FrameLayout) mMoreView.findViewById(R.id.container_big_ad);
        mContainerVideoMore = (LinearLayout) mMoreView.findViewById(R.id.container_video_more);

        mContainer = (RelativeLayout) $(R.id.container);
        mVideoPlayer = (StandardVideoView) $(R.id.video_player);
        mTvDesc = (TextView) $(R.id.tv_desc);
        mTvPlayed = (TextView) $(R.id.tv_played);
        mTvCommentNum = (TextView) $(R.id.tv_comment_num_small);
        // Replaces the big-ad container just taken from mMoreView with the one in the activity
        // layout, so renderBigAd draws into the activity layout.
        mContainerBigAd = (FrameLayout) $(R.id.container_big_ad);
        mContainerVideoEndAd = (FrameLayout) $(R.id.container_video_end_ad);
        mEndAdClose = $(R.id.iv_end_ad_close);
        mEndAdBgView = $(R.id.video_end_ad_bg);
        // Enlarges the hit area of the small close button.
        ViewUtil.expandTouchArea(mEndAdClose);
        mWebviewContainer = (FrameLayout) $(R.id.webview_container);
    }

    /**
     * 创建全文浏览功能实现弹窗
     */
    private void createReadFunctionDialog(boolean isOnlyShare) {
        // The dialog is built once and reused. The favourite flag given here is only its first
        // value; the lines after refresh the share-only mode and the favourite state on every
        // call.
        if (mReadFunctionDialog == null) {
            mReadFunctionDialog = new ReadFunctionDialog(this, getPresenter().isFavourite(), true, new FontSelectBar.onFontChangeListener() {
                @Override
                public void onFontChange(int font) {
                    // The chosen font size is saved in preferences.
                    CommonCPref.getInstance().setNewsFontSize(font);
                }
            });
        }
        mReadFunctionDialog.setOnlyShare(isOnlyShare);
        mReadFunctionDialog.setIsFavourite(getPresenter().isFavourite());
        mReadFunctionDialog.show();
        // The item listener is set again after every show, replacing the earlier one; menu item
        // clicks and favourite toggles are handed to the presenter.
        mReadFunctionDialog.setOnItemClickListener(new ReadFunctionDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int type) {
                getPresenter().onMoreItemClick(type);
            }

            @Override
            public void onFavouriteStatusChange(boolean isFavourite) {
                getPresenter().onFavouriteStatusChange(isFavourite);
            }
        });
    }

    /**
     * 标题部分
     */
    private void initTitleView() {
        ImageView ivNav = (ImageView) $(R.id.iv_nav);
        // Wiring is skipped when $ returns null for the navigation icon; a tap finishes the
        // activity through AppManager.
        if (ivNav != null) {
            RxUtil.clicks(ivNav).compose(this.<Object>untilEvent()).subscribe(new CDefaultObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    AppManager.getInstance().finishActivity();
                }
            });
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initNormalBar();
    }

    void initNormalBar() {
        // Normal mode: content fits the system windows, the status bar is black with light text,
        // the keyboard pans the window and starts hidden, and the bars are shown. Used at start
        // and when the player leaves full screen.
        mImmersionBar.fitsSystemWindows(true).
                statusBarColor(R.color.black)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .statusBarDarkFont(false, 0.2f)
                .hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    void initFullScreenBar() {
        // Full-screen mode lets content draw under the system windows and hides the bars. It is
        // applied on state 11 and again in onResume when isFullScreen is set.
        mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }


    @Override
    protected void updateContent() {
        // The presenter has already closed a page opened without a video item.
        if (isFinishing()) {
            return;
        }
        // playVideo itself shows a toast and finishes the page when the presenter has no video
        // item.
        playVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait shows mContainer; any other orientation hides it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mContainer.setVisibility(View.VISIBLE);
        } else {
            mContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
        // Playback restarts only when onPause saw the video playing and the player still exists.
        // Any end ad is cleared so it does not cover the resumed video, and the full-screen bars
        // are applied again when the player was full screen.
        if (isNeedContinue && getCurPlay() != null) {
            isNeedContinue = false;
            mVideoPlayer.play();
            hideVideoEndAd();
            if (isFullScreen) {
                initFullScreenBar();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter receives the activity once its window is attached.
        getPresenter().showCircleView(this);
    }

    @Override
    protected void onPause() {
        if (getCurPlay() != null) {
            // isPlaying is read before pause() below, so the status reflects what the user left. A
            // playing video gets status 1 and a resume flag; a stopped one gets 0 or -1 depending
            // on isStart.
            if (getCurPlay().isPlaying()) {
                VideoManager.getInstance().setVideoStatus(1);
                isNeedContinue = true;
            } else {
                if (isStart) {
                    VideoManager.getInstance().setVideoStatus(0);
                } else {
                    VideoManager.getInstance().setVideoStatus(-1);
                }
            }
            getCurPlay().pause();
            getPresenter().onVideoPause();
            // The position is saved after pausing, so it is where playback stopped.
            VideoManager.getInstance().setVideoProgress(getCurPlay().getCurrentPosition());
        }
        super.onPause();
        isPause = true;
        getPresenter().onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is offered first to the player, then to the presenter; the activity closes only
        // when neither handles it.
        if (!mVideoPlayer.onBackPressed()) {
            if (!getPresenter().onBackPress()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and the field cleared, so getCurPlay returns null for any later
        // callback.
        super.onDestroy();
        if (getCurPlay() != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        // Template ad views cached by renderGdtTemplateAd are destroyed here and the list is
        // emptied.
        if (ObjUtils.isNotEmpty(mCacheAdView)) {
            for (NativeExpressADView adView : mCacheAdView) {
                adView.destroy();
            }
            mCacheAdView.clear();
        }
        if (mRedPacketTipDialog != null) {
            mRedPacketTipDialog.dismiss();
            mRedPacketTipDialog = null;
        }
        if (mWebView != null) {
            mWebView.destory();
            mWebView = null;
        }
        if (mCommentView != null) {
            mCommentView.destroy();
        }
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Returns null when onDestroy has cleared the player or the player has no video view; each
     * caller checks for null before using the result.
     */
    private IjkVideoView getCurPlay() {
        if (mVideoPlayer == null || mVideoPlayer.getVideoView() == null) {
            return null;
        }
        return mVideoPlayer.getVideoView();
    }

    public void playVideo() {

        // Without a video item the page shows a toast and finishes. Otherwise the recommended list
        // is requested before the player is set up, and then the title, uploader name, thumbnail
        // and URL are bound.
        if (getPresenter().getVideoItem() == null) {
            CToast.normal("视频出现问题，请重新尝试");
            AppManager.getInstance().finishActivity();
            return;
        }
        // 获取视频的更多推荐数据
        getPresenter().getVideoMoreList();
        VideoItem videoItem = getPresenter().getVideoItem();
        String videoUrl = videoItem.getVideoUrl();
        videoItem.getPlayMode();
        String imgUrl = videoItem.getImageUrl();
        String videoTitle = videoItem.getTitle();

        mTvDesc.setText(videoTitle);

        mTvPlayed.setText(videoItem.getUperName());
        mVideoPlayer.setThumb(imgUrl);
        mVideoPlayer.setTitle(videoTitle);

        mVideoPlayer.setUrl(videoUrl);
        // Playback starts at once only when the item's play status is 1; otherwise the player is
        // only given its URL, title and thumbnail.
        if (videoItem.getPlayStatus() == 1) {
            mVideoPlayer.play();
            getPresenter().onVideoPlay();
        }
    }

    /**
     * Web variant of the recommended list: the web view is created on first use, placed alone in
     * mWebviewContainer and loads the URL, and the native scroll container is hidden.
     */
    @Override
    public void showH5VideoMoreList(String url) {
        if (mWebviewContainer != null) {
            if (mWebView == null) {
                initVideoMoreListWebView();
            }

            // Clearing first keeps repeated calls from stacking views, and it removes mMoreView if
            // the native list had been added.
            mWebviewContainer.removeAllViews();

            mWebviewContainer.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView.loadUrl(url);
            if (mScrollContainer != null) {
                mScrollContainer.setVisibility(View.GONE);
            }

        }
    }

    private void initVideoMoreListWebView() {
        // Registers the JS handler under "BEH5CallNative". Each link the page tries to open goes
        // to a separate simple landing page, and returning true keeps this web view on the list
        // page.
        mWebView = new CommonWebView(this);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
        mWebView.setWebViewClientListener(new CommonWebView.WebViewClientListener() {
            @Override
            public boolean onOverrideUrlLoading(boolean isPageOk, String url) {
                LandingRouter.goSimpleLanding(url, "");
                return true;
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(String url) {

            }
        });
    }

    @Override
    public void showNativeVideoMoreList(List<VideoItem> videoVos) {

        // The guard checks the list container, but it is mMoreView, the whole native list page,
        // that gets added to mWebviewContainer.
        if (mContainerVideoMore != null) {
            mWebviewContainer.addView(mMoreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mScrollContainer.setVisibility(View.VISIBLE);
            // Ads are requested before the placeholders exist; the two list-ad methods fill
            // whatever tagged placeholders are children at the time they run.
            getPresenter().fetchAdForMoreList();
            mContainerVideoMore.removeAllViews();
            // Worked example: six videos give v0, ad, v1, v2, v3, ad, v4, v5. Three give v0, ad,
            // v1, ad, v2, because index 1 and the last index both match. Two give v0, ad, v1,
            // since the else-if is skipped at index 1. One gives ad, v0, and an empty list adds
            // nothing.
            for (int i = 0; i < videoVos.size(); i++) {
                // 在第二、第五个视频前插入广告位；不足4个视频时在最后一个视频前插入
                if (i == 1 || i == 4) {
                    addAdItemView();
                } else if (videoVos.size() < 4 && i == videoVos.size() - 1) {
                    addAdItemView();
                }
                final VideoItem videoItem = videoVos.get(i);
                // No addView follows, so the row is placed under the list only by this inflate
                // call with mContainerVideoMore as parent.
                View vRelateVideo = InflaterUtil.inflate(R.layout.view_video_detail_more, mContainerVideoMore);
                ImageView vImage = (ImageView) vRelateVideo.findViewById(R.id.tv_video_image);
                TextView vTitle = (TextView) vRelateVideo.findViewById(R.id.tv_video_title);
                TextView vSource = (TextView) vRelateVideo.findViewById(R.id.tv_video_source);
                ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(vImage, videoItem.getImageUrl()).build());
                vTitle.setText(videoItem.getTitle());
                // The source and a relative time derived from the publish time are joined with a
                // space.
                vSource.setText(StringUtil.format("%s %s", videoItem.getSource(), DateUtils.getFriendlyTimeSpanByNow(videoItem.getPuTime())));
                vRelateVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row closes this page and opens a new detail page for that
                        // video, then sends a click event to analytics.
                        AppManager.getInstance().finishActivity();
                        LandingRouter.goVideoDetailActivity(videoItem, true, false);
                        SensorHit.hit("AppClick")
                                .put("element_page", "视频tab")
                                .put("element_name", "视频")
                                .put("category", "视频相关推荐")
                                .put("client_time", System.currentTimeMillis())
                                .send();
                    }
                });
            }
        }
    }

    /**
     * Adds an empty full-width FrameLayout with wrap-content height and the ad tag. It stays empty
     * until a list-ad method renders into it or hides it.
     */
    private void addAdItemView() {
        if (mContainerVideoMore != null) {
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frameLayout.setTag(VIDEO_MORE_AD_TAG);
            mContainerVideoMore.addView(frameLayout);
        }
    }

    @Override
    public void renderBigAd(VideoDetailAdItem item) {
        // Template items and API items each have their own renderer; an item of another type adds
        // no view, yet its exposure is still reported below.
        if (item instanceof VideoDetailGdtTemplateAdItem) {
            renderGdtTemplateAd(mContainerBigAd, ((VideoDetailGdtTemplateAdItem) item).getNativeExpressADView());
        } else if (item instanceof VideoDetailApiAdItem) {
            renderApiBigAd(mContainerBigAd, (VideoDetailApiAdItem) item);
        }
        item.hitExposure(null);
    }

    @Override
    public void showCommentViewTop() {
        // Scrolls the comment panel to the top only when the panel exists and is showing.
        if (mCommentView != null && mCommentView.isShow()) {
            mCommentView.topping();
        }
    }

    @Override
    public void showCommentView() {
        // Opens the comment panel for the current video without the input bar.
        showCommentView(getPresenter().getVideoItem().getId(), false);
    }

    @Override
    public void setCommentNum(int num) {
        // A count of zero hides the badge, and the text is set either way. The comment panel's
        // onGetNum callback updates the badge in the same way.
        if (num == 0) {
            mTvCommentNum.setVisibility(View.GONE);
        } else {
            mTvCommentNum.setVisibility(View.VISIBLE);
        }
        mTvCommentNum.setText("" + num);
    }

    @Override
    public CommentView getCommentView() {
        return mCommentView;
    }

    /**
     * Clears the end-ad container and centres it vertically over the player: with a measured
     * player height of 600 and a container height of 400, topMargin is (600 - 400) / 2 = 100. The
     * close button and background become visible before the ad type is checked.
     */
    @Override
    public void renderVideoEndAd(Object ad) {
        mContainerVideoEndAd.removeAllViews();
        //重新定义位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerVideoEndAd.getLayoutParams();
        int topMargin = (mVideoPlayer.getMeasuredHeight() - layoutParams.height) / 2;
        layoutParams.topMargin = topMargin;
        mContainerVideoEndAd.setLayoutParams(layoutParams);
        mContainerVideoEndAd.requestLayout();

        mEndAdClose.setVisibility(View.VISIBLE);
        mEndAdBgView.setVisibility(View.VISIBLE);
        if (ad instanceof VideoEndGdtTemplateAdItem) {
            // Kept so the close button can report its close; its exposure is reported right after
            // rendering.
            mEndGdtTemplateAdItem = (VideoEndGdtTemplateAdItem) ad;
            renderGdtTemplateAd(mContainerVideoEndAd, mEndGdtTemplateAdItem.getNativeExpressADView());
            mEndGdtTemplateAdItem.hitExposure(null);
        } else if (ad instanceof TTNativeAd) {
            TTNativeAd ttAd = (TTNativeAd) ad;
            // TTNativeAd exposure is not reported here; renderTtNativeAd passes the ad and its
            // click views to the presenter.
            renderTtNativeAd(mContainerVideoEndAd, ttAd);
        }


    }

    public void hideVideoEndAd() {
        // Hides the container and the close button and drops the ad view; the background view is
        // left as it is.
        mContainerVideoEndAd.setVisibility(View.GONE);
        mContainerVideoEndAd.removeAllViews();
        mEndAdClose.setVisibility(View.GONE);
    }

    /**
     * Walks the list's children and fills each tagged placeholder with the next ad view, taking
     * ads from the front of the caller's Vector, which shrinks as it goes. Each item is stored in
     * AdManager with the child index as its position, then rendered and its exposure reported.
     * Placeholders left after the Vector is empty are hidden. Example: children v0, ad, v1, v2,
     * v3, ad, v4 with one ad view give the ad position 1 and hide the placeholder at index 5.
     */
    @Override
    public void showGdtTemplateForMoreList(Vector<NativeExpressADView> nativeExpressADViews) {
        if (mContainerVideoMore != null) {
            if (mContainerVideoMore.getChildCount() > 0) {
                for (int i = 0; i < mContainerVideoMore.getChildCount(); i++) {
                    View view = mContainerVideoMore.getChildAt(i);
                    int tag = -1;
                    if (view.getTag() != null) {
                        // The cast expects any tag on a child view to be an Integer.
                        tag = (int) view.getTag();
                    }
                    if (tag != VIDEO_MORE_AD_TAG) {
                        continue;
                    }

                    if (view instanceof FrameLayout) {
                        FrameLayout gdtContainer = (FrameLayout) view;
                        if (ObjUtils.isNotEmpty(nativeExpressADViews)) {
                            NativeExpressADView adView = nativeExpressADViews.remove(0);
                            VideoDetailGdtTemplateAdItem item = new VideoDetailGdtTemplateAdItem(adView, i, "video_recom");
                            AdManager.getInstance().putAdItem(item);
                            // The ad view's tag is the placeholder tag number followed by the
                            // item's UUID, as one string.
                            adView.setTag(String.valueOf(VIDEO_MORE_AD_TAG) + item.getUUID());
                            renderGdtTemplateAd(gdtContainer, item.getNativeExpressADView());
                            item.hitExposure(null);
                        } else {
                            gdtContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as the template variant, but for API ads. Entries are removed from the front of
     * the given list, and each becomes a VideoDetailApiAdItem with the child index as position. It
     * is stored in AdManager, drawn as a list row and has its exposure reported; leftover
     * placeholders are hidden.
     */
    @Override
    public void showApiAdForMoreList(List<AdInfoBean> adInfoBeanList) {
        if (mContainerVideoMore != null) {
            if (mContainerVideoMore.getChildCount() > 0) {
                for (int i = 0; i < mContainerVideoMore.getChildCount(); i++) {
                    View view = mContainerVideoMore.getChildAt(i);
                    int tag = -1;
                    if (view.getTag() != null) {
                        tag = (int) view.getTag();
                    }
                    if (tag != VIDEO_MORE_AD_TAG) {
                        continue;
                    }

                    if (view instanceof FrameLayout) {
                        FrameLayout gdtContainer = (FrameLayout) view;
                        if (ObjUtils.isNotEmpty(adInfoBeanList)) {
                            AdInfoBean adInfoBean = adInfoBeanList.remove(0);
                            VideoDetailApiAdItem item = new VideoDetailApiAdItem(adInfoBean, i, "video_recom");
                            AdManager.getInstance().putAdItem(item);
                            renderApiAd(gdtContainer, item);
                            item.hitExposure(null);
                        } else {
                            gdtContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isPlayerFullScreen() {
        // Answers false once onDestroy has cleared the player.
        if (mVideoPlayer != null) {
            return mVideoPlayer.isFullScreen();
        }
        return false;
    }

    /**
     * Inflates the native ad layout and loads the first image when the image list has a valid one.
     * It then replaces the container's contents and hands the ad, with the container and ad view
     * as clickable views, to the presenter before fading the container in.
     */
    private void renderTtNativeAd(FrameLayout container, TTNativeAd ad) {
        View adView = getLayoutInflater().inflate(R.layout.view_tt_native_ad, null);
        //图片
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                //广告大图
                ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(adView.findViewById(R.id.iv_tt_native_ad), image.getImageUrl()).build());
            }
        }
        container.removeAllViews();
        container.addView(adView);
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(container);
        clickViewList.add(adView);
        getPresenter().tTNativeAdShow(clickViewList, ad);
        container.setVisibility(View.VISIBLE);
        ViewAnimator.animate(container).fadeIn().duration(500).start();
    }

    private void renderGdtTemplateAd(FrameLayout containerGdtTemplateBig, NativeExpressADView adView) {
        // Nothing happens when either argument is null. The ad view is cached before it is
        // attached, so onDestroy destroys it even if attaching fails.
        if (containerGdtTemplateBig != null && adView != null) {
            mCacheAdView.add(adView);
            if (containerGdtTemplateBig.getChildCount() > 0) {
                containerGdtTemplateBig.removeAllViews();
            }
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                // Detaching clears every child of the old parent, not only this ad view, so the ad
                // view can be moved into the new container.
                parent.removeAllViews();
            }
            try {
                containerGdtTemplateBig.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // render() runs even if addView threw, since the exception is only printed.
            adView.render();
            containerGdtTemplateBig.setVisibility(View.VISIBLE);
            ViewAnimator.animate(containerGdtTemplateBig).fadeIn().duration(500).start();
        }
    }

    /**
     * Draws an API ad as a row like the recommended videos, with the play icon and source hidden
     * and the ad tip shown. Nothing is drawn unless the item, its AdInfoBean and its ext are all
     * present.
     */
    private void renderApiAd(FrameLayout containerApiAd, final VideoDetailApiAdItem apiAdItem) {
        if (containerApiAd != null && apiAdItem != null && apiAdItem.getAdInfoBean() != null && apiAdItem.getAdInfoBean().getExt() != null) {
            if (containerApiAd.getChildCount() > 0) {
                containerApiAd.removeAllViews();
            }
            View vRelateVideo = InflaterUtil.inflate(R.layout.view_video_detail_more, containerApiAd);
            try {
                containerApiAd.addView(vRelateVideo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView vImage = (ImageView) vRelateVideo.findViewById(R.id.tv_video_image);
            TextView vTitle = (TextView) vRelateVideo.findViewById(R.id.tv_video_title);
            TextView vSource = (TextView) vRelateVideo.findViewById(R.id.tv_video_source);
            TextView tvAdTip = (TextView) vRelateVideo.findViewById(R.id.tv_ad_tip);
            View viewPlay = vRelateVideo.findViewById(R.id.iv_play);
            viewPlay.setVisibility(View.GONE);


            AdInfoBean adInfoBean = apiAdItem.getAdInfoBean();
            tvAdTip.setVisibility(View.VISIBLE);
            vSource.setVisibility(View.GONE);


            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(vImage, adInfoBean.getExt().getImageOne()).build());
            vTitle.setText(adInfoBean.getExt().getTitle());
            containerApiAd.setVisibility(View.VISIBLE);
            ViewAnimator.animate(containerApiAd).fadeIn().duration(500).start();
            vRelateVideo.setOnTouchListener(new View.OnTouchListener() {
                // Returning true for every event keeps this view receiving the gesture after
                // ACTION_DOWN, so the up event arrives here; no click listener is used. Example: a
                // press at raw (120, 900) and view (20, 40) fills index 0 and 1 with those values,
                // and the release fills index 2 and 3. Then the arrays and the view's measured
                // size go to the presenter's goApiAdLanding.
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
                            if (ObjUtils.isNotEmpty(apiAdItem)) {
                                getPresenter().goApiAdLanding(apiAdItem, mScreenPoints, mViewPointer, v.getMeasuredWidth(), v.getMeasuredHeight());
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Big variant of the API ad: one large center-cropped image and no title, with the same
     * down/up coordinate capture as renderApiAd.
     */
    private void renderApiBigAd(FrameLayout containerApiAd, final VideoDetailApiAdItem apiAdItem) {
        if (containerApiAd != null && apiAdItem != null && apiAdItem.getAdInfoBean() != null && apiAdItem.getAdInfoBean().getExt() != null) {
            if (containerApiAd.getChildCount() > 0) {
                containerApiAd.removeAllViews();
            }
            // With a non-null root, LayoutInflater.inflate attaches the layout and returns the
            // root, so view here is containerApiAd itself, and the lookups and touch listener
            // below act on the container.
            View view = LayoutInflater.from(this).inflate(R.layout.view_video_detail_img_large_more, containerApiAd);
            try {
                containerApiAd.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageView ivAdImage = (ImageView) view.findViewById(R.id.iv_ad_image);
            ivAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivAdImage, apiAdItem.getAdInfoBean().getExt().getImageOne()).build());
            containerApiAd.setVisibility(View.VISIBLE);
            ViewAnimator.animate(containerApiAd).fadeIn().duration(500).start();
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
                            if (ObjUtils.isNotEmpty(apiAdItem)) {
                                getPresenter().goApiAdLanding(apiAdItem, mScreenPoints, mViewPointer, v.getMeasuredWidth(), v.getMeasuredHeight());
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private void showTipDialog() {
        if (mRedPacketTipDialog == null) {
            mRedPacketTipDialog = new RedPacketTipDialog(this, 3);
        }
        mRedPacketTipDialog.show();
    }

    /**
     * The panel is built once with the first videoId and reused. Later calls only show it again,
     * with or without the input bar, and ignore the videoId argument.
     */
    private void showCommentView(String videoId, boolean isShowCommentBar) {
        if (mCommentView == null) {
            mCommentView = new CommentView(this, videoId, true);
            if (isShowCommentBar) {
                mCommentView.showWithCommentBar();
            } else {
                mCommentView.show();
            }
            mCommentView.setOnViewClick(new CommentView.OnViewClick() {
                @Override
                public void onCommentViewClick() {

                }

                @Override
                public void onShareViewClick() {
                    CommonSHit.appShareHit("视频详情页", getPresenter().getVideoItem().getId());
                    createReadFunctionDialog(true);
                }

                @Override
                public void onCloseViewClick() {

                }

                @Override
                public void onMoreViewClick() {
                    createReadFunctionDialog(false);
                }

                @Override
                public void onGetNum(int num) {
                    // Mirrors setCommentNum: zero hides the badge, and any other count shows it.
                    if (num == 0) {
                        mTvCommentNum.setVisibility(View.GONE);
                    } else {
                        mTvCommentNum.setVisibility(View.VISIBLE);
                    }
                    mTvCommentNum.setText("" + num);
                }

                @Override
                public void onComment() {
                    CommonSHit.appCommentHit("视频详情页", "发布评论", getPresenter().getVideoItem().getId());
                }
            });
        } else {
            if (isShowCommentBar) {
                mCommentView.showAfterHideWithCommentBar();
            } else {
                mCommentView.showAfterHide();
            }
        }
    }

    /**
     * 处理广告点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Ignores events while finishing or when the event or its data is empty. Only the
        // template-ad click tag is handled, and it reports a click on the matching item type.
        if (isFinishing()) return;
        if (ObjUtils.isEmpty(meltezoEvent) || ObjUtils.isEmpty(meltezoEvent.getData())) {
            return;
        }
        switch (meltezoEvent.getTag()) {
            case "feed/FeedFragment/ad_gdt_template_click_event":
                VideoDetailAdItem templateAdBean = null;
                if (meltezoEvent.getData() instanceof VideoDetailAdItem) {
                    templateAdBean = (VideoDetailAdItem) meltezoEvent.getData();
                }
                if (ObjUtils.isNotEmpty(templateAdBean)) {
                    if (templateAdBean instanceof VideoDetailGdtTemplateAdItem) {
                        ((VideoDetailGdtTemplateAdItem) templateAdBean).hitClick();
                    } else if (templateAdBean instanceof VideoEndGdtTemplateAdItem) {
                        ((VideoEndGdtTemplateAdItem) templateAdBean).hitClick();
                    }
                }
                break;
        }
    }

    /**
     * As an inner class it reads activity fields such as isFullScreen and isStart directly, while
     * also reaching the activity through the context manager. Its presenter calls run only when
     * isValid holds.
     */
    private class VideoListener implements OnVideoViewStateChangeListener {
        private ContextManager<BaseActivity> mContextManager;

        VideoListener(ContextManager<BaseActivity> contextManager) {
            mContextManager = contextManager;
        }

        /**
         * Asks the context manager whether its stored context is still a valid activity context.
         */
        boolean isValid() {
            return mContextManager.isValidActivityContext(mContextManager.getContext());
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
            // The cast assumes the manager's context is this activity.
            CircleVideoDetailLandingActivity activity = (CircleVideoDetailLandingActivity) mContextManager.getContext();
            switch (playerState) {
                // 进入全屏
                case 11:
                    if (isValid()) {
                        activity.getPresenter().onDigPause();
                        activity.initFullScreenBar();
                        activity.getPresenter().onFullScreen();
                        isFullScreen = true;
                        CommonSHit.appClick("视频详情页", "全屏");
                    }
                    break;
                // 退出全屏
                case 10:
                    if (isValid()) {

                        if (isFullScreen) {
                            activity.getPresenter().onDigResume();

                            activity.initNormalBar();
                            activity.getPresenter().onExitFullScreen(activity);
                        }
                        isFullScreen = false;
                    }
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {


            CircleVideoDetailLandingActivity activity = (CircleVideoDetailLandingActivity) mContextManager.getContext();
            switch (playState) {
                // Marks isPlay, tells the presenter the video plays and clears any end ad.
                case 2:
                    if (isValid()) {
                        activity.isPlay = true;
                        activity.getPresenter().onVideoPlay();
                        activity.hideVideoEndAd();
                    }
                    break;
                // Reports a pause to the presenter and requests an end ad, but only outside full
                // screen.
                case 4:

                    if (isValid()) {
                        activity.isPause = true;
                        activity.getPresenter().onVideoPause();

                        if (!isFullScreen) {
                            activity.getPresenter().fetchEndAd();
                        }
                    }
                    break;
                case 3:
                    // isStart is set before the validity check, so onPause sees it even when the
                    // activity context is no longer valid.
                    isStart = true;
                    if (isValid()) {

                        if (getPresenter().getVideoItem() != null) {
                            // A saved progress is applied once: with progress 15000 the player
                            // seeks to 15000 and the item's progress is reset to 0, so a later
                            // state 3 does not seek again.
                            if (getCurPlay() != null && getPresenter().getVideoItem().getVideoProgress() != 0) {
                                getCurPlay().seekTo(getPresenter().getVideoItem().getVideoProgress());
                                getPresenter().getVideoItem().setVideoProgress(0);
                            }
                        }
                        CommonSHit.appClick("视频详情页", "播放");
                        activity.getPresenter().onVideoPlay();
                        activity.hideVideoEndAd();
                    }
                    break;
                // Only tells the presenter the video plays.
                case 13:
                    if (isValid()) {
                        activity.getPresenter().onVideoPlay();
                    }
                    break;
                // Sets isFinished and requests an end ad; unlike state 4, this also happens in
                // full screen.
                case 5:
                    if (isValid()) {
                        activity.getPresenter().onVideoPause();
                        activity.isFinished = true;
                        activity.getPresenter().fetchEndAd();
                    }
                    break;
            }
        }
    }


}
