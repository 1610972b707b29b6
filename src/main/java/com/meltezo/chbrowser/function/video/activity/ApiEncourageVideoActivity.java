/*
 * Plays a rewarded ad video from data passed in the launch bundle, and blocks leaving until a
 * countdown reaches zero. handlerBundleParams reads the task id and AdInfoBean. initUiAndListener
 * then wires up the player, the mute toggle, the clock label and the web view before handing the
 * ad to the presenter through dealAdData. playVideo, showHtml and onExitCountDown are the View
 * callbacks of the contract. Player state and progress events go through two inner listeners,
 * which reach the presenter via the activity's ContextManager to start or pause the countdown and
 * send numbered hits. mCanBack is the shared gate: the close label and the back key act only once
 * it is set.
 */
package com.meltezo.chbrowser.function.video.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.video.contract.ApiEncourageVideoContract;
import com.meltezo.chbrowser.function.video.presenter.ApiEncourageVideoPresenter;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.NetWorkUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.player.base.listener.OnProgressChangeListener;
import com.meltezo.player.base.listener.OnVideoViewStateChangeListener;
import com.meltezo.player.base.player.IjkVideoView;
import com.meltezo.player.pure.PureVideoController;
import com.meltezo.widget.dialog.MMAlert;
import com.meltezo.widget.toast.CToast;

@Route(path = "/function/ApiEncourageVideoActivity")
public class ApiEncourageVideoActivity extends BaseActivity<ApiEncourageVideoContract.Presenter>
        implements ApiEncourageVideoContract.View {
    protected CommonWebView mWebView;
    private IjkVideoView mVideoPlayer;

    /**
     * Set only by onExitCountDown once the count is zero or below. Until then, back presses and
     * taps on the clock label are ignored.
     */
    private boolean mCanBack;
    /**
     * Both listeners are built at field initialization with the activity's ContextManager. Their
     * callbacks cast its context back to this activity to reach the presenter.
     */
    private VideoListener mVideoListener = new VideoListener(getContextManager());
    private ProgressChangeListener mProgressListener = new ProgressChangeListener(getContextManager());

    private String mTaskId;
    /**
     * Stays null when the bundle has no adInfo entry or it cannot be cast; handlerBundleParams
     * then finishes the activity.
     */
    private AdInfoBean mAdInfoBean;
    private TextView mTvClock;
    private ImageView mIvMute;

    @Override
    protected void updateContent() {

    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mTaskId = bundleParams.getString("taskId");
        // A failing lookup or cast is swallowed, leaving mAdInfoBean null so the check below
        // rejects the ad.
        try {
            mAdInfoBean = (AdInfoBean) bundleParams.getSerializable("adInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An ad that is missing or has no ext data is rejected: an error toast is shown and the
        // activity finishes before any enter hit is sent.
        if (mAdInfoBean == null || !mAdInfoBean.hasExt()) {
            CToast.error("刚刚没找到有奖的视频 请晚些再来试试吧");
            finish();
            return;
        }

        // The enter hit is reported only for an accepted ad, under the "API" label shared by all
        // of this screen's ad hits.
        AdSHit.adDataEncourageVideo(mAdInfoBean.getStrId(), "API", "enter");
    }

    @Override
    protected void initUiAndListener() {
        mWebView = $(R.id.browser_webview);
        mVideoPlayer = $(R.id.video_player);
        mIvMute = $(R.id.iv_mute);
        mTvClock = $(R.id.tv_clock);

        // The controller is attached first because the progress listener is registered on the
        // controller, not on the player. Both listeners are in place before the presenter receives
        // the ad.
        PureVideoController controller = new PureVideoController(this);
        mVideoPlayer.setVideoController(controller);

        mVideoPlayer.addOnVideoViewStateChangeListener(mVideoListener);
        controller.setOnProgressChange(mProgressListener);

        getPresenter().dealAdData(mTaskId, mAdInfoBean);

        // The icon starts from the player's current mute state rather than from a fixed default.
        boolean isMute = mVideoPlayer.isMute();
        mIvMute.setImageResource(isMute ? R.drawable.icon_mute : R.drawable.icon_un_mute);
        mIvMute.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The state read before toggling picks both the new icon and the hit. A muted
                // player is unmuted, shows the unmuted icon and sends hit 2; an unmuted one is
                // muted and sends hit 3.
                boolean isMute = mVideoPlayer.isMute();
                mVideoPlayer.setMute(!isMute);
                mIvMute.setImageResource(isMute ? R.drawable.icon_un_mute : R.drawable.icon_mute);
                if (isMute) {
                    getPresenter().hit(2);
                } else {
                    getPresenter().hit(3);
                }
            }
        });

        mTvClock.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The clock label works as the close button only after the countdown has ended.
                if (mCanBack) {
                    onBackPressed();
                }
            }
        });

        mWebView.setClazzTag(getClass().getName());
        // The page's JS bridge is exposed under the name BEH5CallNative and is handled by
        // CommonJsHandler.
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
        mWebView.setWebViewClientListener(new CommonWebView.WebViewClientListener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(String url) {

            }

            @Override
            public boolean onOverrideUrlLoading(boolean isPageOk, String url) {
                // Only the first link navigation inside the ad page counts as a click. Later
                // navigations skip both hits.
                if (!mHitClick) {
                    getPresenter().hit(11);
                    AdSHit.adDataEncourageVideo(mAdInfoBean.getStrId(), "API", "click");
                    mHitClick = true;
                }
                return false;
            }
        });
    }

    /**
     * Guards onOverrideUrlLoading so the click hits go out at most once per activity instance.
     */
    private boolean mHitClick;


    @Nullable
    @Override
    protected ApiEncourageVideoContract.Presenter createPresenter() {
        return new ApiEncourageVideoPresenter();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_api_encourage_video;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarColor(R.color.black)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 0.2f)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onExitCountDown(int countDown) {
        // Positive values show the seconds left. Zero or below unlocks closing and switches the
        // label to the close caption; for example, counts of 3, 2 and 1 keep the screen locked,
        // and 0 enables back.
        if (countDown > 0) {
            mTvClock.setText(countDown + "秒");
        } else {
            mCanBack = true;
            mTvClock.setText("关闭");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until the countdown ends. After that the activity closes, hit 4 is
        // sent and the over hit is reported.
        if (mCanBack) {
            super.onBackPressed();
            getPresenter().hit(4);
            AdSHit.adDataEncourageVideo(mAdInfoBean.getStrId(), "API", "over");
        }
    }

    @Override
    public void playVideo(String videoUrl) {
        // An empty URL aborts: a toast is shown, hit 1 is sent and the current activity is
        // finished through AppManager.
        if (StringUtil.isEmpty(videoUrl)) {
            CToast.normal("视频出现问题，请重新尝试");
            getPresenter().hit(1);
            AppManager.getInstance().finishActivity();
        } else {
            mVideoPlayer.setUrl(videoUrl);
            // On Wi-Fi, playback starts at once with an exposure hit. Otherwise a data-usage
            // dialog asks first, and the exposure hit is sent only if the user chooses to
            // continue.
            if (NetWorkUtils.isWifiConnected(ContextUtil.getContext())) {
                mVideoPlayer.start();
                AdSHit.adDataEncourageVideo(mAdInfoBean.getStrId(), "API", "exposure");
            } else {
                MMAlert.showAlert(this,
                        "",
                        "当前不在Wi-Fi环境，播放视频将产生手机流量",
                        "继续播放",
                        ResourceUtil.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mVideoPlayer != null) {
                                    mVideoPlayer.start();
                                    AdSHit.adDataEncourageVideo(mAdInfoBean.getStrId(), "API", "exposure");
                                }
                                // Both dialog buttons report an app click. Cancel leaves the video
                                // unstarted.
                                CommonSHit.appClick("视频详情页", "继续播放");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonSHit.appClick("视频详情页", "取消播放");
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base teardown runs.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    @Override
    public void showHtml(String html) {
        // With a null base URL, the page loads as about:blank, so relative links inside the HTML
        // have no origin to resolve against.
        mWebView.getWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        mWebView.setVisibility(android.view.View.VISIBLE);
        getPresenter().hit(10);
    }

    /**
     * Maps numbered play states to countdown control and hits. Each branch looks up the activity
     * through the ContextManager and swallows any failure, such as a cast error, so a listener
     * exception never propagates into the player.
     */
    private class VideoListener implements OnVideoViewStateChangeListener {

        private int mLastProgress;
        private ContextManager<BaseActivity> mContextManager;

        VideoListener(ContextManager<BaseActivity> contextManager) {
            mContextManager = contextManager;
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 2:
                    try {
                        ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                        // The duration in milliseconds is truncated to whole seconds; for example,
                        // 30500 ms gives a 30-second countdown. Hits 0 and 5 follow.
                        activity.getPresenter().startExitCountDown((int) (mVideoPlayer.getDuration() / 1000));
                        activity.getPresenter().hit(0);
                        activity.getPresenter().hit(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                        // States 3 and 13 both pass false to pauseExitCountDown, while state 4
                        // passes true.
                        activity.getPresenter().pauseExitCountDown(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                        activity.getPresenter().pauseExitCountDown(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                        // State 5 tells the presenter that playback finished and sends hit 9.
                        activity.getPresenter().onVideoPlayFinish();
                        activity.getPresenter().hit(9);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:
                    try {
                        ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                        activity.getPresenter().pauseExitCountDown(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }

    }

    /**
     * Sends hits 6, 7 and 8 as progress passes 25, 50 and 75, comparing each value with the one
     * from the previous callback.
     */
    private class ProgressChangeListener implements OnProgressChangeListener {

        private int mLastProgress;
        private ContextManager<BaseActivity> mContextManager;

        ProgressChangeListener(ContextManager<BaseActivity> contextManager) {
            mContextManager = contextManager;
        }

        @Override
        public void change(int progress) {
            // Every milestone crossed by one callback is reported. A jump from 10 to 80 reports
            // 25, 50 and 75 together.
            if (mLastProgress < 25 && progress >= 25) {
                try {
                    ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                    activity.getPresenter().hit(6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mLastProgress < 50 && progress >= 50) {
                try {
                    ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                    activity.getPresenter().hit(7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mLastProgress < 75 && progress >= 75) {
                try {
                    ApiEncourageVideoActivity activity = (ApiEncourageVideoActivity) mContextManager.getContext();
                    activity.getPresenter().hit(8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Remembering the last value makes each mark fire once while progress rises. If
            // progress falls back below a mark, for example from 60 to 40, crossing 50 again
            // resends hit 7.
            mLastProgress = progress;
        }
    }
}
