/*
 * Loads the income config and the mini program ad data, turns the ad response into MiniProgramBean
 * rows for the view, and shares or opens a chosen mini program through WxSdkHelper while recording
 * ad stats. mConfigIncomeBean is filled by loadBaseData and supplies the channel, the client name
 * and the share and open modes. A share does nothing until that config is loaded, while an open
 * falls back to an empty channel and the no-SDK route. Each network call and background task is
 * bound to the view's untilEvent.
 */
package com.meltezo.chbrowser.function.miniprogram.presenter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.meltezo.android.jni.NativeJni;
import com.meltezo.chbrowser.function.miniprogram.bean.MiniProgramBean;
import com.meltezo.chbrowser.function.miniprogram.contract.MiniProgramListContract;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.MiniAdBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.miniprogram.MiniProgramRepository;
import com.meltezo.model.data.miniprogram.bean.ConfigIncomeBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.net.encrypt.AESCoder;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.res.R;

import java.util.ArrayList;
import java.util.List;

public class MiniProgramListPresenter extends MiniProgramListContract.Presenter {
    private static final String TAG = "miniProgram";
    /**
     * This list is replaced only when a non-empty result arrives, and the same list object is
     * handed to the view every time.
     */
    private List<MiniProgramBean> mMiniPrograms = new ArrayList<>();
    /**
     * Stays null until loadBaseData succeeds with a non-null body; shareMiniProgram needs it, and
     * openMiniProgram uses fallbacks without it.
     */
    private ConfigIncomeBean mConfigIncomeBean;

    @Override
    public void loadBaseData() {
        MiniProgramRepository.getInstance()
                .getConfigIncome()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ConfigIncomeBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigIncomeBean configIncomeBean) {
                        if (configIncomeBean != null) {
                            mConfigIncomeBean = configIncomeBean;
                            // The fixed no-income title is used when today's gold is zero or less;
                            // for example, a value of 30 instead formats the amount 30 into the
                            // income line.
                            String title = "暂无收益";
                            if (configIncomeBean.getTodayGold() > 0) {
                                title = StringUtil.format("今日收益：%s金币", configIncomeBean.getTodayGold());
                            }
                            // The first argument is the income line and the second is the reward
                            // description.
                            getCView().setTip(title,configIncomeBean.getRewardDesc());
                        }
                    }
                });
    }

    @Override
    public void loadListData() {
        AdRepository.getInstance()
                .getMiniAd()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<MiniAdBean>() {
                    @Override
                    public void onWebReturnSuccess(MiniAdBean miniAdBean) {
                        // A null body is ignored, and the view is left as it was.
                        if (miniAdBean != null) {
                            dealData(miniAdBean);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                        // On failure the view is told to stop refreshing, after the base
                        // subscriber has handled the error.
                        getCView().setRefresh(false);
                    }
                });
    }

    private void dealData(final MiniAdBean miniAdBean) {
        // Group and ad info must both be non-empty; otherwise the method returns without touching
        // the view.
        if (miniAdBean.getGroup() == null || miniAdBean.getGroup().size() == 0
                || miniAdBean.getAdInfo() == null || miniAdBean.getAdInfo().size() == 0) {
            return;
        }
        // Matching runs on the IO thread and the result is delivered on the UI thread, both bound
        // to the view's lifecycle.
        RxUtil.executeRxTask(new CommonRxTask<List<MiniProgramBean>>() {
            @Override
            public void doInIOThread() {
                List<MiniProgramBean> programs = new ArrayList<>();

                // Joins ad slots with ad info by id, so the output order follows group order and
                // then slot order. For example, groups holding slots (id 7, pos 1) and (id 9, pos
                // 2), with ad info listed as [9, 7], give beans 7@1 and then 9@2. Ad info no slot
                // refers to is dropped, and ad info that several slots refer to yields one bean
                // per slot.
                for (MiniAdBean.GroupBean groupBean : miniAdBean.getGroup()) {
                    for (MiniAdBean.GroupBean.AdBean adBean : groupBean.getAd()) {
                        adInfoLoop: for (MiniAdBean.AdInfoBean adInfoBean : miniAdBean.getAdInfo()) {
                            if (adBean.getAdId() == adInfoBean.getId() && adInfoBean.getExt() != null) {
                                MiniProgramBean bean = new MiniProgramBean();
                                bean.setAdId(adInfoBean.getId());
                                bean.setAdPos(adBean.getPos());

                                bean.setMiniProgramName(adInfoBean.getExt().getMiniProgramName());
                                bean.setMiniProgramDesc(adInfoBean.getExt().getContent());
                                // Only the first image URL is used, and "" is stored when the list
                                // is null or empty.
                                bean.setCardImgUrl(adInfoBean.getExt().getImgUrl() == null
                                        || adInfoBean.getExt().getImgUrl().size() == 0 ?
                                        "" : adInfoBean.getExt().getImgUrl().get(0));
                                bean.setMiniStartWay(adInfoBean.getExt().getMiniStartWay());
                                // The start way decides whether the own-app or the ad-app launch
                                // fields are copied; any other value breaks out of the labelled
                                // loop, so no bean is added for this slot.
                                switch (bean.getMiniStartWay()) {
                                    case MiniProgramBean.WAY_OWN:
                                        bean.setAppId(adInfoBean.getExt().getOwnAppId());
                                        bean.setOriginalId(adInfoBean.getExt().getOwnOriginalId());
                                        bean.setMiniPath(adInfoBean.getExt().getOwnMiniPath());
                                        bean.setPackageName(adInfoBean.getExt().getOwnPackageName());
                                        break;
                                    case MiniProgramBean.WAY_AD:
                                        bean.setAppId(adInfoBean.getExt().getAdAppId());
                                        bean.setOriginalId(adInfoBean.getExt().getAdOriginalId());
                                        bean.setMiniPath(adInfoBean.getExt().getAdMiniPath());
                                        bean.setPackageName(adInfoBean.getExt().getAdPackageName());
                                        break;
                                    default:
                                        break adInfoLoop;
                                }
                                bean.setMiniShareTitle(adInfoBean.getExt().getMiniShareTitle());
                                bean.setMiniShareImage(adInfoBean.getExt().getMiniShareImage());
                                programs.add(bean);
                                // Stops at the first ad info whose id matches and whose ext is
                                // non-null, so each slot yields at most one bean.
                                break;
                            }
                        }
                    }
                }
                setT(programs);
            }

            @Override
            public void doInUIThread() {
                // An empty result leaves the previously shown list untouched.
                if (getT().size() != 0) {
                    mMiniPrograms.clear();
                    mMiniPrograms.addAll(getT());
                    getCView().setData(mMiniPrograms);
                }
            }
        }, getCView().untilEvent());
    }

    @Override
    public void shareMiniProgram(final MiniProgramBean miniProgramBean) {
        // Sharing needs the config for the share type and the channel, so nothing happens before
        // loadBaseData has succeeded.
        if (miniProgramBean == null || mConfigIncomeBean == null) {
            return;
        }
        RxUtil.executeRxTask(new CommonRxTask<Bitmap>() {
            @Override
            public void doInIOThread() {
                try {
                    // This Glide get blocks until the image is ready, which is why it runs in the
                    // IO half of the task; the thumbnail is requested at 200x200.
                    Bitmap bitmap = Glide.with(ContextUtil.getContext())
                            .asBitmap()
                            .load(miniProgramBean.getMiniShareImage())
                            .submit(200, 200)
                            .get();
                    setT(bitmap);
                } catch (Exception e) {
                    // Any load failure, including an empty share image URL, falls back to the
                    // launcher icon scaled to the same 200x200 size.
                    Resources res = ContextUtil.getResources();
                    Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                    bmp.recycle();
                    setT(thumb);
                }
            }

            @Override
            public void doInUIThread() {
                String minId = miniProgramBean.getOriginalId();
                String title = miniProgramBean.getMiniShareTitle();
                // The share description is always sent empty.
                String desc = "";
                String miniPath = miniProgramBean.getMiniPath();

                switch (miniProgramBean.getMiniStartWay()) {
                    case MiniProgramBean.WAY_OWN:
                        // Only the own-app way appends the encrypted param, built with the share
                        // channel; the ad way shares the path unchanged.
                        String params = "adId=" + miniProgramBean.getAdId()
                                + "&channel=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getChannelShare() : "")
                                + "&clientName=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getClientName() : "")
                                + "&userId=" + UserSessionManager.getInstance().getCurrentUserId();
                        miniPath += "?param=" + encoderParam(params);
                        CLog.d(TAG, "分享小程序，渠道——自家");
                        break;
                    case MiniProgramBean.WAY_AD:
                        CLog.d(TAG, "分享小程序，渠道——三方");
                        break;
                    default:
                        // An unknown start way ends the share before anything is sent.
                        return;
                }

                // Type 0 shares through the SDK; type 1 also passes the bean's package name and
                // app id; any other value sends nothing.
                switch (mConfigIncomeBean.getAndroidShareType()) {
                    case 0://有sdk
                        WxSdkHelper.getInstance().shareMiniProgram(minId, miniPath, title, desc, getT());
                        CLog.d(TAG, "分享小程序，SDK");
                        break;
                    case 1://无sdk
                        WxSdkHelper.getInstance().shareMiniProgramWithOtherAppId(minId, miniPath, title, desc
                                , getT(), miniProgramBean.getPackageName()
                                , miniProgramBean.getAppId());
                        CLog.d(TAG, "分享小程序，NO_SDK");
                        break;
                    default:
                        break;
                }
            }
        });
        // Recorded right after the task is scheduled, before the image load finishes, whichever
        // branch the task later takes.
        statShare(miniProgramBean);
    }

    @Override
    public void openMiniProgram(MiniProgramBean miniProgramBean) {
        if (miniProgramBean == null) {
            return;
        }
        String appId = miniProgramBean.getAppId();
        String originalId = miniProgramBean.getOriginalId();
        String miniPath = miniProgramBean.getMiniPath();
        // For example, ad id 12 with no config loaded gives "adId=12&channel=&clientName=&userId="
        // followed by the current user id.
        String params = "adId=" + miniProgramBean.getAdId()
                + "&channel=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getChannelOpen() : "")
                + "&clientName=" + (mConfigIncomeBean != null ? mConfigIncomeBean.getClientName() : "")
                + "&userId=" + UserSessionManager.getInstance().getCurrentUserId();
        switch (miniProgramBean.getMiniStartWay()) {
            case MiniProgramBean.WAY_OWN:
                // For the own-app way, the encrypted params travel inside the mini program path.
                miniPath += "?param=" + encoderParam(params);
                CLog.d(TAG, "小程序渠道——自家");
                break;
            case MiniProgramBean.WAY_AD:
                // For the ad way the path stays unchanged; the start time and the encrypted params
                // are stored in prefs instead.
                saveActiveTime();
                CommonCPref.getInstance().setMiniProgramParams(encoderParam(params));
                CLog.d(TAG, "小程序渠道——三方");
                break;
            default:
                // An unknown start way returns here, so no open happens and no click is recorded.
                return;
        }
        // Without a config the open type is 1, and every value other than 0 takes the no-SDK
        // route.
        switch (mConfigIncomeBean != null ? mConfigIncomeBean.getAndroidOpenType() : 1) {
            case 0:
                WxSdkHelper.getInstance().openMiniProgram(mContext, appId, originalId, miniPath);
                CLog.d(TAG, "打开小程序——SDK");
                break;
            case 1:
            default:
                WxSdkHelper.getInstance().openMiniProgramByWxAppId(appId, originalId, miniPath);
                CLog.d(TAG, "打开小程序——NoSdk");
                break;
        }
        // Reached only for a recognised start way, after the open call has been made.
        statClick(miniProgramBean);
    }

    private void saveActiveTime() {
        // Stores the wall-clock time in milliseconds at which an ad-way mini program was opened.
        CommonCPref.getInstance().setMiniProgramStartTime(System.currentTimeMillis());
    }

    private String encoderParam(String params) {
        // The params are encrypted with the key from NativeJni, then Base64-encoded; getBytes uses
        // the platform default charset, which is UTF-8 on Android.
        byte[] encryBytes = AESCoder.encoder(params.getBytes(), NativeJni.getCommonKey());
        return new String(Base64.encode(encryBytes, 10));
    }

    /**
     * A click is sent to AdSHit once and to CAdHit twice, once as a click and once as a log entry,
     * all under the bean's ad id and position.
     */
    private void statClick(MiniProgramBean miniProgramBean) {
        //统计
        AdSHit.adDataMini("click", miniProgramBean.getAdId() + "", miniProgramBean.getAdPos(), "miniprog");
        CAdHit.clickAd(miniProgramBean.getAdId() + "");
        CAdHit.logAd(miniProgramBean.getAdId() + "", "click", "miniprog", "", miniProgramBean.getAdPos(), true, "", "");
    }

    /**
     * A share is sent to AdSHit and logged with CAdHit, but unlike a click it is not reported as a
     * CAdHit click.
     */
    private void statShare(MiniProgramBean miniProgramBean) {
        //统计
        AdSHit.adDataMini("share", miniProgramBean.getAdId() + "", miniProgramBean.getAdPos(), "miniprog");
        CAdHit.logAd(miniProgramBean.getAdId() + "", "share", "miniprog", "", miniProgramBean.getAdPos(), true, "", "");
    }
}
