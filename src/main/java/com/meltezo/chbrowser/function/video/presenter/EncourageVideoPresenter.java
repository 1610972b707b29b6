/*
 * Runs a rewarded-video task: it fetches a video account from the task repository, picks an ad
 * network by the account's type, and shows a reward video from the Sigmob, server API, TT or Baidu
 * SDK. A finished view calls addCoin, which credits the task by mTaskId and then closes the view.
 * A load or play failure goes to requestBackupAd, which tries a TT full-screen ad when the backup
 * type is 7 and otherwise falls to videoLoadError. videoLoadError keeps a persisted failure
 * counter that successful loads reset to zero, and it grants the reward after enough consecutive
 * failures. The Baidu ad is kept in a field so back presses and resume/pause can be forwarded to
 * it.
 */
package com.meltezo.chbrowser.function.video.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meltezo.chbrowser.function.video.contract.EncourageVideoContract;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.apiad.remote.ApiAdRemoteDataSource;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.data.task.bean.BrowserAddBean;
import com.meltezo.model.data.task.bean.VideoAccountBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.widget.toast.CToast;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class EncourageVideoPresenter extends EncourageVideoContract.Presenter {

    /**
     * Task id read from the bundle and parsed with Integer.parseInt in addCoin, so
     * handlerBundleParams must run first and the value must be numeric, or parseInt throws
     * NumberFormatException.
     */
    private String mTaskId;
    /**
     * Sigmob request stored before loadAd so the load-success callback can pass the same request
     * to show.
     */
    private WindAdRequest mRequest;

    /**
     * Backup ad from the latest account response; when it is null, every failure goes straight to
     * videoLoadError.
     */
    private VideoAccountBean.VideoAdBackup mBackupAd;
    /**
     * Baidu reward ad, non-null only after requestBdAd has run; onBackPressed, onResume and
     * onPause all check it before use.
     */
    public RewardVideoAd mRewardVideoAd;
    /**
     * Latch that lets videoLoadError toast and count only once per loadAdData, even when several
     * failure callbacks reach it.
     */
    private boolean mAlreadyError = false;

    @Override
    public void handlerBundleParams(Bundle bundleParams) {
        // getString gives null when the key is absent, and the value is stored as it is.
        mTaskId = bundleParams.getString("taskId");
    }

    /**
     * 请求广告数据
     */
    @Override
    public void loadAdData() {
        // Cleared at the start of each attempt so a new load can report one failure again.
        mAlreadyError = false;
        TaskCenterRepository
                .getInstance()
                .getVideoAccount()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<VideoAccountBean>() {
                    @Override
                    public void onWebReturnSuccess(VideoAccountBean data) {
                        if (data != null) {
                            // Captured before the dispatch so every network's failure path can
                            // fall back to it.
                            mBackupAd = data.getVideoAdBackup();
                            // Type 1 starts Sigmob, 2 requests an API ad, 3 a TT reward video and
                            // 4 a Baidu reward video. Any other type toasts and closes without
                            // touching the failure counter.
                            switch (data.getType()) {
                                case 1:
                                    String appId = data.getAppId();
                                    String appKey = data.getAppKey();
                                    String placementId = data.getPlacementId();
                                    initSigmobSDK(appId, appKey, placementId);
                                    break;
                                case 2:
                                    requestApiAd(data.getAdId());
                                    break;
                                case 3:
                                    requestTTAd(data.getAppId(), data.getAdId());
                                    break;
                                case 4:
                                    requestBdAd(data.getSid(), data.getAdId());
                                    break;
                                default:
                                    CToast.error("刚刚没找到有奖的视频 请晚些再来试试吧");
                                    getCView().hideProgressDialog();
                                    getCView().finishSelf();
                                    break;
                            }
                        }
                    }

                    // A failed account request closes the view directly, with no backup attempt
                    // and no change to the failure counter.
                    @Override
                    public void onWebReturnFailure(String message) {
                        super.onWebReturnFailure(message);
                        CToast.error("刚刚没找到有奖的视频 请晚些再来试试吧");
                        getCView().hideProgressDialog();
                        getCView().finishSelf();
                    }
                });
    }

    /**
     * 请求百度广告
     */
    private void requestBdAd(String appSid, final String pid) {
        // A blank sid or placement id is handled like any other load failure.
        if (StringUtil.isSpace(appSid) || StringUtil.isSpace(pid)) {
            // 请求参数错误
            videoLoadError();
            return;
        }
        // 统计 进入广告
        AdSHit.adDataEncourageVideo(pid, "baidu", "enter");

        // 设置百度广告sid
        XAdManager.getInstance(mContext).setAppSid(appSid);
        // 实例化百度广告
        mRewardVideoAd = new RewardVideoAd(mContext, pid, new RewardVideoAd.RewardVideoAdListener() {

            // The failure counter resets on show, so a later failure starts counting from zero
            // again.
            @Override
            public void onAdShow() {
                // 广告展示成功 重置错误次数
                CommonCPref.getInstance().setSigmobRequseTimes(0);
                getCView().hideProgressDialog();
                // 统计 曝光
                AdSHit.adDataEncourageVideo(pid, "baidu", "exposure");
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onAdClose(float playScale) {
                // 统计 结束
                AdSHit.adDataEncourageVideo(pid, "baidu", "over");
                // playScale must equal exactly 1 to earn the reward; for example, a close at 0.5
                // only finishes the view.
                if (playScale == 1) {
                    // 完成广告给予奖励
                    addCoin();
                } else {
                    // 中途退出不给予奖励
                    getCView().finishSelf();
                }
                // 重新请求百度广告
                mRewardVideoAd.load();
            }

            @Override
            public void onAdClick() {
                // 统计 点击
                AdSHit.adDataEncourageVideo(pid, "baidu", "click");
            }

            @Override
            public void onAdFailed(String reason) {
                // Every failure reason is logged and then handed to the backup path.
                CLog.d("Jty", reason);
                // 百度广告错误 进行备用广告请求
                requestBackupAd();
            }
        });
        // show is called right after load in the same method, not from a load callback.
        mRewardVideoAd.load();
        mRewardVideoAd.show();
    }

    /**
     * 请求头条广告
     */
    private void requestTTAd(String appId, final String codeId) {
        // Both ids are required; a blank one counts as a load failure.
        if (StringUtil.isSpace(appId) || StringUtil.isSpace(codeId)) {
            videoLoadError();
            return;
        }
        // 统计 进入广告
        AdSHit.adDataEncourageVideo(codeId, "2-18", "enter");

        // The account's app id is set on the shared holder before createAdNative builds the
        // loader.
        TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(ContextUtil.getContext())
                .createAdNative(ContextUtil.getContext());
        // The current user id is sent as the slot's user id so the reward is tied to the signed-in
        // user.
        final String mIncentiveUserId = UserSessionManager.getInstance().getCurrentUserIdStr();
        // Reward slot with deep links on, an ad count of 2, a 1080x1920 image size and a reward
        // amount of 1.
        AdSlot mRewardVideoSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("额外游戏机会")
                .setRewardAmount(1)
                .setUserID(mIncentiveUserId)
                .setOrientation(1)
                .setMediaExtra("media_extra")
                .build();
        mTTAdNative.loadRewardVideoAd(mRewardVideoSlot, new TTAdNative.RewardVideoAdListener() {

            // Unlike Baidu, this network resets the failure counter on load success rather than on
            // show.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // 广告获取成功 重置错误次数
                CommonCPref.getInstance().setSigmobRequseTimes(0);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdSHit.adDataEncourageVideo(codeId, "2-18", "exposure");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdSHit.adDataEncourageVideo(codeId, "2-18", "click");
                    }

                    // Closing only finishes the view; whether a reward is given is decided in
                    // onRewardVerify, which also ends in finishSelf either directly or through
                    // addCoin.
                    @Override
                    public void onAdClose() {
                        if (getCView() != null) {
                            getCView().finishSelf();
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // 视频错误 进行备用广告请求
                        requestBackupAd();
                    }

                    // The "over" hit is logged on every verify, and rewardVerify alone decides
                    // between addCoin and closing.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // 统计 结束
                        AdSHit.adDataEncourageVideo(codeId, "2-18", "over");
                        if (rewardVerify) {
                            // 完成广告给予奖励
                            addCoin();
                        } else {
                            // 中途退出不给予奖励
                            getCView().finishSelf();
                        }
                    }
                });
                // The ad is shown on AppManager's current activity, and the progress dialog is
                // hidden after showRewardVideoAd is called.
                ad.showRewardVideoAd(AppManager.getInstance().currentActivity());
                getCView().hideProgressDialog();
            }

            // A load error sends the flow to the backup ad.
            @Override
            public void onError(int code, String message) {
                // 请求广告错误 进行备用广告请求
                requestBackupAd();
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * 请求API广告
     */
    private void requestApiAd(String adId) {
        // A blank ad id counts as a load failure.
        if (StringUtil.isSpace(adId)) {
            videoLoadError();
            return;
        }
        // getAd takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> list = new ArrayList<>();
        list.add(adId);
        ApiAdRemoteDataSource.getInstance().getAd(list)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<List<AdInfoBean>>() {

                    @Override
                    public void onWebReturnSuccess(List<AdInfoBean> data) {
                        // Needs a non-empty result whose first item has a non-null ext. The view
                        // then hands the task id and ad to the API video activity and closes, with
                        // no reward granted here.
                        if (ObjUtils.isNotEmpty(data) && data.get(0).getExt() != null) {
                            FunctionRouter.goApiEncourageVideoActivity(mTaskId, data.get(0));
                            getCView().finishSelf();
                        } else {
                            // An empty result or a missing ext falls back to the backup ad.
                            requestBackupAd();
                        }
                    }

                    // A failed request closes the view directly, with no backup attempt and no
                    // change to the failure counter.
                    @Override
                    public void onWebReturnFailure(String message) {
                        CToast.error("刚刚没找到有奖的视频 请晚些再来试试吧");
                        getCView().hideProgressDialog();
                        getCView().finishSelf();
                    }
                });
    }

    /**
     * 请求sigmob广告
     */
    private void initSigmobSDK(String appId, String appKey, String placementId) {
        // All three Sigmob values are required; any blank one counts as a load failure.
        if (StringUtil.isSpace(appId) || StringUtil.isSpace(appKey) || StringUtil.isSpace(placementId)) {
            videoLoadError();
            return;
        }

        // The SDK's debug mode follows EnvironmentHelper.isDebug. startWithOptions casts mContext
        // to Activity, so this presenter needs an Activity context here or the cast throws
        // ClassCastException.
        WindAds ads = WindAds.sharedAds();
        ads.setDebugEnable(EnvironmentHelper.isDebug());
        ads.startWithOptions((Activity) mContext, new WindAdOptions(appId, appKey));
        // The request is issued before the "enter" hit is logged.
        requestSigmobAd(placementId);
        // 统计 进入广告
        AdSHit.adDataEncourageVideo(placementId, "Sigmob", "enter");
    }

    private void requestSigmobAd(final String placementId) {
        // The shared instance is used, so each call replaces the listener set by the previous one.
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // 设置广告回调监听
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                // 广告获取成功 重置错误次数
                CommonCPref.getInstance().setSigmobRequseTimes(0);
                // The ad is shown only when isReady reports the placement as ready.
                WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                try {
                    if (windRewardedVideoAd.isReady(s)) {
                        windRewardedVideoAd.show((Activity) mContext, mRequest);
                        // 统计 曝光
                        AdSHit.adDataEncourageVideo(s, "Sigmob", "exposure");
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from isReady or show is treated as a play
                    // failure and falls back to the backup ad.
                    e.printStackTrace();
                    // 播放异常 进行备用广告请求
                    requestBackupAd();
                }
            }

            @Override
            public void onVideoAdPlayStart(String s) {

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                // Play errors are logged and then handed to the backup path.
                CLog.d("Jty", windAdError.toString());
                // 播放错误 进行备用广告请求
                requestBackupAd();
            }

            @Override
            public void onVideoAdClicked(String s) {
                // 统计 点击
                AdSHit.adDataEncourageVideo(s, "Sigmob", "click");
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                // 统计 结束
                AdSHit.adDataEncourageVideo(s, "Sigmob", "over");
                // isComplete decides the reward; an early close only finishes the view.
                if (windRewardInfo.isComplete()) {
                    // 完成广告给予奖励
                    addCoin();
                } else {
                    // 中途退出不给予奖励
                    getCView().finishSelf();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                // Load errors are logged and then handed to the backup path.
                CLog.d("Jty", windAdError.toString());
                // 加载错误 进行备用广告发送
                requestBackupAd();
            }
        });
        // Built from the placement and the current user id, and assigned before loadAd so the
        // success callback reads this request.
        mRequest = new WindAdRequest(placementId, UserSessionManager.getInstance().getCurrentUserIdStr(), null);
        windRewardedVideoAd.loadAd(mRequest);
    }

    /**
     * 发送备用广告请求
     */
    private void requestBackupAd() {
        // With no backup from the account response, the flow goes straight to the error path.
        if (mBackupAd == null) {
            videoLoadError();
            return;
        }
        // Only backup type 7 (a TT full-screen video) is handled; any other type is a load
        // failure.
        switch (mBackupAd.getType()) {
            case 7:
                requestTTFullAd(mBackupAd.getAppId(), mBackupAd.getAdId());
                break;
            default:
                videoLoadError();
                break;
        }
    }

    /**
     * 请求头条全屏广告
     */
    private void requestTTFullAd(String appId, final String codeId) {
        // Both ids are required; a blank one counts as a load failure.
        if (StringUtil.isSpace(appId) || StringUtil.isSpace(codeId)) {
            videoLoadError();
            return;
        }
        // Unlike the reward slot, this one sets no reward name, amount or user id.
        final AdSlot mRewardVideoSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();

        // The backup's app id replaces the one on the shared holder before the loader is created.
        TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(ContextUtil.getContext())
                .createAdNative(ContextUtil.getContext());
        mTTAdNative.loadFullScreenVideoAd(mRewardVideoSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Per-ad flag set by onSkippedVideo, so that onAdClose grants the reward only
                    // for a video that was not skipped.
                    private boolean mSkipped = false;

                    @Override
                    public void onAdShow() {
                        // 统计 曝光
                        AdSHit.adDataEncourageVideo(codeId, "2-7", "exposure");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // 统计 点击
                        AdSHit.adDataEncourageVideo(codeId, "2-7", "click");
                    }

                    // This ad type has no reward verify, so closing without a skip is taken as a
                    // completed view.
                    @Override
                    public void onAdClose() {
                        // 完成广告给予奖励
                        if (!mSkipped) {
                            addCoin();
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                        // 中途退出不给予奖励
                        mSkipped = true;
                        // A skip closes the view at once with no reward.
                        getCView().finishSelf();
                    }
                });
                // Shown on AppManager's current activity as soon as the ad loads.
                ttFullScreenVideoAd.showFullScreenVideoAd(AppManager.getInstance().currentActivity());
            }

            @Override
            public void onError(int code, String message) {
                // A full-screen failure goes straight to videoLoadError, with no further fallback.
                videoLoadError();
            }
        });
    }

    /**
     * 广告加载错误 累加错误次数 超过4次进行奖励完成任务
     */
    private void videoLoadError() {
        // The latch makes a second failure in the same attempt do nothing.
        if (!mAlreadyError) {
            mAlreadyError = true;
            CToast.error("刚刚没找到有奖的视频 请晚些再来试试吧");
            // Every network shares this counter. With a stored 2 it becomes 3 and the view closes;
            // with a stored 4 it resets to 0 and the reward is granted. So counts 0 through 3
            // close the view, and the fifth consecutive failure pays out.
            int checkCount = CommonCPref.getInstance().getSigmobRequseTimes();
            if (checkCount >= 4) {
                CommonCPref.getInstance().setSigmobRequseTimes(0);
                addCoin();
            } else {
                CommonCPref.getInstance().setSigmobRequseTimes(checkCount + 1);
                getCView().hideProgressDialog();
                getCView().finishSelf();
            }
        }
    }

    private void addCoin() {
        TaskCenterRepository
                .getInstance()
                .taskAdd(Integer.parseInt(mTaskId))
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BrowserAddBean>() {
                    @Override
                    public void onWebReturnSuccess(BrowserAddBean data) {
                        // A gold value of 10 shows "+10"; null data or zero gold shows no toast.
                        // Either way the view closes.
                        if (data != null && data.getGold() > 0) {
                            AddCoinToast.showToast("完成任务+" + data.getGold() + "金币");
                        }
                        getCView().finishSelf();
                    }

                    @Override
                    public void onWebReturnFailure(String message) {
                        // A failed credit still closes the view, after the base subscriber's
                        // failure handling runs.
                        super.onWebReturnFailure(message);
                        getCView().finishSelf();
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a Baidu ad exists and its own onBackPressed consumes the press;
        // otherwise the host handles the press.
        return ObjUtils.isNotEmpty(mRewardVideoAd) && mRewardVideoAd.onBackPressed();
    }

    @Override
    public void onResume() {
        if (mRewardVideoAd != null) {
            // Forwards resume to the Baidu ad; the other networks get no lifecycle calls.
            mRewardVideoAd.setActivityState(IXAdConstants4PDK.ActivityState.RESUME);
        }
    }

    @Override
    public void onPause() {
        if (mRewardVideoAd != null) {
            // Forwards pause to the Baidu ad, keeping it in step with onResume.
            mRewardVideoAd.setActivityState(IXAdConstants4PDK.ActivityState.PAUSE);
        }
    }
}
