/*
 * Shows a single video's detail page: it plays the presenter's video item in an embedded player,
 * lists related videos with ad slots between them, and shows a large template ad. The presenter
 * drives the data flow. initData hands it the saved state, and loadData binds the video before
 * asking it to load. It then calls back into showMoreVideos, showMoreAds, showGdtTemplateAd,
 * updatePlayedCount, showTitle and setCoinSelected. Player callbacks reach the activity through a
 * weakly referenced listener that sets state flags and switches the status bar on fullscreen
 * changes. Lifecycle methods forward to whichever player is active, and onDestroy releases the
 * player, the orientation listener, the ads and the dialog.
 */
package com.meltezo.chbrowser.landing.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.router.navigation.ItemNavigator;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.LandingContract;
import com.meltezo.chbrowser.landing.presenter.LandingPresenterImpl;
import com.meltezo.chbrowser.landing.view.VideoDetailScrollview;
import com.meltezo.commonbusiness.dialog.coin.CoinDialog;
import com.meltezo.commonutil.ActivityStack;
import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.DateUtil;
import com.meltezo.commonutil.NetworkUtils;
import com.meltezo.commonutil.ObjectUtils;
import com.meltezo.commonutil.ResourceUtils;
import com.meltezo.commonutil.ScreenUtils;
import com.meltezo.commonutil.StringUtils;
import com.meltezo.commonutil.ViewUtils;
import com.meltezo.commonutil.WeakRef;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.analytics.AdEventTracker;
import com.meltezo.model.analytics.Analytics;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.feed.bean.VideoDetailGdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.widget.Immersionbar.BarHide;
import com.meltezo.widget.dialog.MMAlert;
import com.meltezo.widget.toast.CToast;
import com.meltezo.widget.viewanimator.ViewAnimator;
import com.meltezo.widget.radius.RadiusTextView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.SampleListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as a routable page and acting as the presenter's view. initListeners looks up the
 * views, so it has to run before loadData, which binds the video into them.
 */
@Route(path = "/landing/VideoDetailLandingActivity")
public class VideoDetailLandingActivity extends BaseActivity implements LandingContract.LandingView {
    private RelativeLayout rootLayout;
    private LandLayoutVideo videoPlayer;
    private TextView descView;
    private TextView playedView;
    private LinearLayout moreContainer;
    private FrameLayout adContainer;
    private View toolBar;
    private RadiusTextView titleView;
    private OrientationUtils orientationUtils;
    private CoinDialog dialog;
    /**
     * Becomes true only in the player's onPrepared callback; until then rotation is not forwarded
     * to the player, and onDestroy skips releasing it.
     */
    private boolean playerPrepared;
    private boolean playCompleted;
    /**
     * True from onPause until the next onResume; while it is set, rotation changes are not passed
     * to the player.
     */
    private boolean paused;
    /**
     * Collects every ad view that addAdView attaches, whether it is the large template ad or a
     * list ad, so that onDestroy can destroy them all.
     */
    List<NativeExpressADView> adViews = new ArrayList<>();
    /**
     * Built during field initialisation and handed to the player builder in bindVideoData; it
     * reaches the activity only through the WeakRef.
     */
    private PlayerCallbackListener playerListener = new PlayerCallbackListener(createActivityRef());

    /**
     * Static, so it holds no implicit outer-class reference; each callback checks isActivityAlive
     * before casting the referent back to this activity.
     */
    private static class PlayerCallbackListener extends SampleListener {
        private WeakRef<BaseActivity> activityRef;

        PlayerCallbackListener(WeakRef<BaseActivity> activityRef) {
            this.activityRef = activityRef;
        }

        /**
         * Asks the WeakRef whether its current referent is still usable; a true result is what
         * makes the casts in the callbacks below valid.
         */
        boolean isActivityAlive() {
            return activityRef.isAlive(activityRef.get());
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            if (isActivityAlive()) {
                ((VideoDetailLandingActivity) activityRef.get()).playerPrepared = true;
            }
        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            Analytics.trackEvent("", "");
        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {
            Analytics.trackEvent("", "");
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
            if (isActivityAlive()) {
                // On entering fullscreen, the presenter is told first, and then the status bar is
                // hidden so the full-window player covers the screen.
                VideoDetailLandingActivity activity = (VideoDetailLandingActivity) activityRef.get();
                ((LandingContract.LandingPresenter) activity.getPresenter()).onFullscreenEntered();
                activity.hideStatusBar();
            }
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            if (isActivityAlive()) {
                ((VideoDetailLandingActivity) activityRef.get()).playCompleted = true;
            }
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            super.onClickStartError(url, objects);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            if (isActivityAlive()) {
                // Quitting fullscreen undoes the enter path: the orientation returns to portrait,
                // the presenter re-checks visibility, the light status bar is restored, and the
                // presenter is told the exit finished.
                VideoDetailLandingActivity activity = (VideoDetailLandingActivity) activityRef.get();
                if (activity.orientationUtils != null)
                    activity.orientationUtils.backToProtVideo();

                ((LandingContract.LandingPresenter) activity.getPresenter()).onVisibilityChanged();
                activity.setLightStatusBar();
                ((LandingContract.LandingPresenter) activity.getPresenter()).onExitFullscreen();
            }
        }
    }

    @Nullable
    @Override
    protected BasePresenter providePresenter() {
        // Delegates to the overridable createPresenter, so a subclass can supply another
        // LandingPresenter without touching the base wiring.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail_landing;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((LandingContract.LandingPresenter) getPresenter()).init(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        // initViews must run first, because the fullscreen click handler below uses videoPlayer
        // and orientationUtils.
        initViews();
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation is resolved first, and then the player opens its full-window copy;
                // getActivePlayer returns that copy until it closes.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(VideoDetailLandingActivity.this, true, true);
            }
        });
    }

    @Nullable
    protected LandingContract.LandingPresenter createPresenter() {
        return new LandingPresenterImpl();
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    private void initViews() {
        initTitleBar();
        VideoDetailScrollview scrollView = (VideoDetailScrollview) findView(R.id.scroll_container);
        rootLayout = (RelativeLayout) findView(R.id.container);
        videoPlayer = (LandLayoutVideo) findView(R.id.video_player);
        descView = (TextView) findView(R.id.tv_desc);
        playedView = (TextView) findView(R.id.tv_played);
        moreContainer = (LinearLayout) findView(R.id.container_video_more);
        adContainer = (FrameLayout) findView(R.id.container_gdt_template_big);
        // Automatic rotation stays off; the lock listener in bindVideoData turns it on or off as
        // the user locks and unlocks, and the scroll view gets the same instance.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
        scrollView.setOrientation(orientationUtils);
    }

    private void initTitleBar() {
        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through ActivityStack directly, so unlike the system back key it skips
                // the fullscreen and presenter back handling in onBackPressed.
                ActivityStack.getInstance().finish();
            }
        });
        toolBar = findView(R.id.tool_bar);
        titleView = (RadiusTextView) findView(R.id.tv_title_main);
        // The selected colours and drawable show the coin state that setCoinSelected switches; the
        // plain ones are the unselected look.
        titleView.getDelegate().setBackgroundSelectedColor(ResourceUtils.getColor(R.color.red_ffe3d8));
        titleView.getDelegate().setBackgroundColor(ResourceUtils.getColor(R.color.gray_2_efefef));
        titleView.getDelegate().setLeftDrawable(ResourceUtils.getDrawable(R.drawable.icon_detail_coin_undone));
        titleView.getDelegate().setLeftSelectedDrawable(ResourceUtils.getDrawable(R.drawable.icon_detail_coin_done));
        titleView.getDelegate().setRadius(ResourceUtils.getDimensionPixelSize(R.dimen.radius_circular));
        titleView.getDelegate().setTextSelectedColor(ResourceUtils.getColor(R.color.red_ff743a));
        titleView.getDelegate().setTextColor(ResourceUtils.getColor(R.color.gray_6_8e8e8e));
        int paddingHor = ResourceUtils.getDimensionPixelSize(R.dimen.dp_11);
        int paddingVer = ResourceUtils.getDimensionPixelSize(R.dimen.dp_5);
        titleView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
        // An empty title hides the pill until the presenter supplies a non-empty title through
        // showTitle.
        showTitle("");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Applied after the base setup and again each time fullscreen ends, so normal pages always
        // get the white bar with dark icons.
        setLightStatusBar();
    }

    void setLightStatusBar() {
        statusBarHelper.fitsSystemWindows(true).statusBarColor(R.color.white).keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
    }

    void hideStatusBar() {
        // Used only on entering fullscreen; setLightStatusBar restores the window-fitting and the
        // bar.
        statusBarHelper.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void loadData() {
        // bindVideoData returns nothing, so the presenter's loadData still runs even after
        // bindVideoData has finished the activity for a missing item.
        bindVideoData();
        ((LandingContract.LandingPresenter) getPresenter()).loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 如果旋转了就全屏
        if (playerPrepared && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
        // In landscape the page layout is hidden so that only the fullscreen player stays visible;
        // portrait brings it back.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
            Analytics.trackEvent("", "");
        }
    }


    @Override
    protected void onResume() {
        // The active player resumes before the base onResume, and the paused flag is cleared
        // afterwards, just before the presenter re-checks visibility.
        getActivePlayer().onVideoResume();
        super.onResume();
        paused = false;
        ((LandingContract.LandingPresenter) getPresenter()).onVisibilityChanged();
    }

    @Override
    protected void onPause() {
        getActivePlayer().onVideoPause();
        super.onPause();
        paused = true;
        ((LandingContract.LandingPresenter) getPresenter()).onVisibilityChanged();
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Orientation is reset first; then a full-window player consumes the back press,
            // otherwise the presenter may, and only if neither does it reach the default
            // behaviour.
            orientationUtils.backToProtVideo();
        }

        if (StandardGSYVideoPlayer.backFromWindowFull(this)
                || ((LandingContract.LandingPresenter) getPresenter()).handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unprepared player is not released; a full-window copy, if one is open, is the one
        // released.
        if (playerPrepared) {
            getActivePlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Each collected ad view is destroyed, and the list is cleared so no destroyed view stays
        // referenced.
        if (ObjectUtils.isNotEmpty(adViews)) {
            for (NativeExpressADView view : adViews) view.destroy();
            adViews.clear();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private GSYVideoPlayer getActivePlayer() {
        // The full-window player exists only while fullscreen is open; otherwise the embedded
        // player is the active one.
        GSYVideoPlayer fullscreenPlayer = videoPlayer.getFullWindowPlayer();
        if (fullscreenPlayer == null) fullscreenPlayer = videoPlayer;
        return fullscreenPlayer;
    }

    public void bindVideoData() {
        // A missing item shows a toast and finishes the page before any view is touched.
        if (((LandingContract.LandingPresenter) getPresenter()).getVideoItem() == null) {
            CToast.normal("");
            ActivityStack.getInstance().finish();
            return;
        }
        ((LandingContract.LandingPresenter) getPresenter()).recordView();
        VideoItem videoItem = ((LandingContract.LandingPresenter) getPresenter()).getVideoItem();
        String videoUrl = videoItem.getVideoUrl();
        int playMode = videoItem.getPlayMode();
        String imgUrl = videoItem.getImageUrl();
        boolean cacheEnabled = false;
        String videoTitle = videoItem.getTitle();
        // Play mode 1 resizes the player to two thirds of the screen width, multiplied before
        // dividing; a width of 1080 gives 720, and 1081 gives 2162 / 3, which is 720.
        if (1 == playMode) {
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenWidth() * 2 / 3;
            videoPlayer.setLayoutParams(layoutParams);
        }

        descView.setText(videoTitle);
        playedView.setText(videoItem.getUperName());

        // A fresh cover view is created and its image loaded, then handed to the builder as the
        // thumbnail shown before playback.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderManager.getInstance().showImage(
                ImageLoaderManager.getDefaultOptions(imageView, imgUrl).build());

        //增加封面
        boolean showFullAnimation = false;
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        // Touch gestures and automatic rotation are off, caching is disabled, and callbacks go to
        // playerListener; unlocking re-enables orientation handling, and locking disables it.
        builder.setThumbImageView(imageView)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(showFullAnimation)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(videoUrl)
                .setCacheWithPlay(cacheEnabled)
                .setVideoTitle(videoTitle)
                .setStandardVideoAllCallBack(playerListener)
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(videoPlayer);


        // On Wi-Fi playback starts at once; otherwise an alert asks first, its confirming button
        // starts playback if the player still exists, and the cancel button only records an event.
        if (NetworkUtils.isWifi(AppContext.get())) {
            videoPlayer.startPlayLogic();
        } else {
            MMAlert.showAlert(this, "", "", "",
                    ResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (videoPlayer != null)
                                videoPlayer.startPlayLogic();
                            Analytics.trackEvent("", "");
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Analytics.trackEvent("", "");
                        }
                    });
        }
    }

    @Override
    public void showMoreVideos(List<VideoItem> moreVideos) {
        // Each call clears the presenter's list and the container, so the section is rebuilt
        // rather than appended to.
        if (moreContainer != null) {
            ((LandingContract.LandingPresenter) getPresenter()).clearMoreVideos();
            moreContainer.removeAllViews();

            for (int i = 0; i < moreVideos.size(); i++) {
                // Slots go before items 1 and 4, and for lists shorter than 4 before the last
                // item. Five items give slots before 1 and 4, three items before 1 and 2, two
                // items one slot before 1, one item a slot before it, and four items only before
                // 1.
                if (i == 1 || i == 4 || (moreVideos.size() < 4 && i == moreVideos.size() - 1)) {
                    addAdPlaceholder();
                }
                final VideoItem item = moreVideos.get(i);
                View view = ViewUtils.inflate(R.layout.view_video_detail_more, moreContainer);
                ImageView imgView = (ImageView) view.findViewById(R.id.tv_video_image);
                TextView titleView = (TextView) view.findViewById(R.id.tv_video_title);
                TextView sourceView = (TextView) view.findViewById(R.id.tv_video_source);
                ImageLoaderManager.getInstance().showImage(
                        ImageLoaderManager.getDefaultOptions(imgView, item.getImageUrl()).build());
                titleView.setText(item.getTitle());
                sourceView.setText(StringUtils.join("", item.getSource(), DateUtil.format(item.getPuTime())));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current page is finished before the tapped item is navigated to.
                        ActivityStack.getInstance().finish();
                        ItemNavigator.navigate(item);
                    }
                });
            }
        }
    }

    private void addAdPlaceholder() {
        if (moreContainer != null) {
            FrameLayout adContainer = new FrameLayout(this);
            // A full-width, wrap-height frame; showMoreAds later fills it or hides it.
            adContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            // marks the slot as a placeholder for a "more videos" ad
            adContainer.setTag(4881);
            moreContainer.addView(adContainer);
        }
    }


    @Override
    public void updatePlayedCount(int count) {
        // A positive count is appended to the text already shown, which holds the uploader name
        // from bindVideoData; zero or a negative count leaves the text unchanged.
        String playedStr = playedView.getText().toString();
        playedView.setText(count > 0 ? StringUtils.join("", playedStr, count) : playedStr);
    }


    @Override
    public void showGdtTemplateAd(NativeExpressADView adView) {
        // The ad is wrapped in an item and registered with AdManager, and its view is tagged from
        // the item's hash code before being shown in the fixed ad container.
        VideoDetailGdtTemplateAdItem item = new VideoDetailGdtTemplateAdItem(adView, "");
        AdManager.getInstance().register(item);
        adView.setTag("" + (item.hashCode() + 4882));
        addAdView(adContainer, adView);
        // 广告上报单
        item.hitExposure(null);
    }


    @Override
    public void showMoreAds(Vector<NativeExpressADView> ads) {
        // Only FrameLayout children carrying the placeholder tag are filled. Ads are taken from
        // the front of the caller's vector, so it shrinks, and each item records its child index
        // as its position; slots left over when ads run out are hidden.
        if (moreContainer != null && moreContainer.getChildCount() > 0) {
            for (int i = 0; i < moreContainer.getChildCount(); i++) {
                View adContainer = moreContainer.getChildAt(i);
                // Any child tag must be null or an Integer, since non-null tags are cast to int
                // here.
                final int tag = adContainer.getTag() != null ? (int) adContainer.getTag() : -1;
                if (tag != 4881 || !(adContainer instanceof FrameLayout)) {
                    continue;
                }
                FrameLayout finalAdContainer = (FrameLayout) adContainer;
                if (ObjectUtils.isNotEmpty(ads)) {
                    NativeExpressADView adView = ads.remove(0);
                    VideoDetailGdtTemplateAdItem item = new VideoDetailGdtTemplateAdItem(adView, "", i);
                    AdManager.getInstance().register(item);
                    adView.setTag("" + (item.hashCode() + 4881));
                    addAdView(finalAdContainer, adView);
                    // 广告上报单
                    item.hitExposure(null);
                } else {
                    finalAdContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean isLandscape() {
        // False until initViews has created orientationUtils; after that it depends on getIsLand
        // reporting 1.
        return orientationUtils != null && orientationUtils.getIsLand() == 1;
    }

    private void addAdView(FrameLayout container, NativeExpressADView adView) {
        // A null container or ad is ignored. The ad is recorded for onDestroy first, the container
        // is emptied, and any previous parent is cleared so the view can be attached again. If
        // addView throws, the trace is printed but render and the 500 ms fade-in still run.
        if (container != null && adView != null) {
            adViews.add(adView);
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            ViewGroup adParent = (ViewGroup) adView.getParent();
            if (adParent != null) {
                adParent.removeAllViews();
            }
            try {
                container.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.render();
            container.setVisibility(View.VISIBLE);
            ViewAnimator.animate(container).fadeIn().duration(500).start();
        }
    }

    private void showDialog() {
        // Created once and reused on later taps; onDestroy dismisses it and drops the reference.
        if (dialog == null) {
            dialog = new CoinDialog(this, 3);
        }

        dialog.show();
    }

    @Override
    public void setCoinSelected(boolean selected) {
        titleView.setSelected(selected);
    }

    @Override
    public void showTitle(String title) {
        // Null until initTitleBar runs; an empty title hides the pill and a non-empty one shows it
        // with that text.
        if (titleView != null) {
            if (StringUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent messageEvent) {
        // Events are ignored once finishing, when null, or when their payload is not a template ad
        // item.
        if (isFinishing() || ObjectUtils.isNull(messageEvent)) {
            return;
        }
        VideoDetailGdtTemplateAdItem gdtAdItem = messageEvent.getData() instanceof VideoDetailGdtTemplateAdItem
                ? (VideoDetailGdtTemplateAdItem) messageEvent.getData() : null;
        if (ObjectUtils.isNull(gdtAdItem)) {
            return;
        }
        // Only the ad click tag is tracked, using the item's source and position; other tags fall
        // through.
        switch (messageEvent.getTag()) {
            // 广告点击事件
            case "feed/FeedFragment/ad_gdt_template_click_event":
                AdEventTracker.track("", gdtAdItem.getSource(), gdtAdItem.getPos());
                break;
            default:
                break;
        }
    }
}
