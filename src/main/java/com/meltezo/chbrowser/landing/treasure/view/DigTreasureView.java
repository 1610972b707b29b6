/*
 * Shows the dig-treasure panel as a bottom popup over the current activity and renders whatever a
 * DigTreasurePresenter tells it: coin text and coin GIF, a banner pager the presenter advances, a
 * fade-in/fade-out coin animation, and a switch to a lucky-draw GIF entry. Construction inflates
 * the layout, registers on the event bus, attaches a new presenter and hands it the initial data;
 * show then opens the popup and asks the presenter to start digging. dismiss and onFinish both end
 * in destroy, which releases the presenter, unregisters from the event bus and clears the context.
 * Template-ad click events from the bus are forwarded to the presenter.
 */
package com.meltezo.chbrowser.landing.treasure.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.treasure.adapter.DigBannerAdapter;
import com.meltezo.chbrowser.landing.treasure.contract.DigTreasureContract;
import com.meltezo.chbrowser.landing.treasure.presenter.DigTreasurePresenter;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.dig.bean.DigTreasureBannerBean;
import com.meltezo.model.data.dig.bean.GdtTemplateDigBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.meltezo.commonutil.imageloader.ImageLoaderManager.getDefaultOptions;

public class DigTreasureView extends LinearLayout implements DigTreasureContract.View {

    private Context mContext;
    private DigTreasureContract.Presenter mPresenter;
    private TextView mTvCoin;
    private ImageView mIvIcon, mIvLucky;

    private PopupWindow mPopupWindow;
    /**
     * True once show has opened the popup and until dismiss; read through isShow.
     */
    private boolean mIsShow;
    private DigBannerAdapter mAdapter;

    private SlowScrollBannerViewPager mVpBanner;
    private AnimatorSet mFinishAnim;
    private RelativeLayout mDigRoot;

    private boolean isDig;

    /**
     * These two flags make the lucky entry's page-view report and click report each go out at most
     * once per view instance.
     */
    private boolean mIsLuckShowHit = false;
    private boolean mIsLuckClickHit = false;
    private int mFrom;
    private AdLoadListener mAdLoadListener;

    /**
     * Called through onAdLoadFinish when the presenter reports its ad has loaded; the constructor
     * may receive null, in which case nothing is called.
     */
    public interface AdLoadListener {
        void loadFinish();
    }

    public DigTreasureView(@NonNull Context context, AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime, int from, AdLoadListener adLoadListener) {
        super(context);
        mFrom = from;
        mAdLoadListener = adLoadListener;
        init(context, data, dialId, times, napAdShowTime);
    }

    private void init(Context context, AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime) {
        // Inflating first puts the layout's children under this view, which initUIAndListener then
        // looks up by id.
        inflate(context, R.layout.pop_dig_treasure, this);
        /*注册事件*/
        EventBusManager.getInstance().register(this);
        mContext = context;

        if (mPresenter == null) {
            mPresenter = new DigTreasurePresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView(this, mContext);
        }
        // Views and the adapter are set up before perInitData, so callbacks such as setBannerData
        // or setCoin made while the presenter handles the data find them in place.
        initUIAndListener();
        mPresenter.perInitData(data, dialId, times, napAdShowTime);
    }

    private void initUIAndListener() {
        mVpBanner = findViewById(R.id.vp_banner);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        mIvLucky = (ImageView) findViewById(R.id.iv_lucky);
        mDigRoot = findViewById(R.id.rl_dig);
        mAdapter = new DigBannerAdapter(mFrom);
        mVpBanner.setOffscreenPageLimit(0);
        mVpBanner.setAdapter(mAdapter);
        // Swiping is turned off, so pages change only through changeBanner, which the presenter
        // drives.
        mVpBanner.setScrollable(false);

        //滚动时长
        mVpBanner.setScrollDuration(1000);
        initAnim();
    }

    public void show() {
        try {
            // The popup spans the full width at content height and is anchored to the bottom of
            // the current activity's decor view. If showAtLocation throws, the exception is caught
            // and printed and mIsShow is not set.
            mPopupWindow = new PopupWindow(DigTreasureView.this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(null);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundResource(R.color.transparent);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            mPopupWindow.showAtLocation(AppManager.getInstance().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            CommonSHit.appPageView("挖宝箱页");
            mIsShow = true;
            // Digging starts on the UI thread 200 ms after the popup is shown rather than in the
            // same call.
            RxUtil.doInUIThreadDelay(new UITask() {
                @Override
                public void doInUIThread() {
                    mPresenter.startDig();
                }
            }, 200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // The popup is closed before destroy runs, so destroy's isShowing check finds it
            // closed and does not call back into dismiss.
            mPopupWindow.dismiss();
            mIsShow = false;
            if (mFinishAnim != null) {
                mFinishAnim.cancel();
            }
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化加金币时动画
     */
    private void initAnim() {
        // The panel starts with the no-money GIF; setCoin swaps in the has-money GIF once a
        // non-empty coin value arrives.
        ImageLoaderManager.getInstance().showImage(getDefaultOptions(mIvIcon, Uri.parse("file:///android_asset/dig_no_money.gif").toString())
                .asGif(true)
                .build()
        );
        mTvCoin.setAlpha(0);
        /* 透明度动画 */
        ObjectAnimator alphaTextShow = ObjectAnimator.ofFloat(mTvCoin, "alpha", new float[]{0f, 1f});
        ObjectAnimator alphaTextHold = ObjectAnimator.ofFloat(mTvCoin, "alpha", new float[]{1f, 1f});
        ObjectAnimator alphaTextHide = ObjectAnimator.ofFloat(mTvCoin, "alpha", new float[]{1f, 0f});
        alphaTextShow.setDuration(500);
        alphaTextHold.setDuration(1000);
        alphaTextHide.setDuration(500);
        // The set runs the three animators one after another: fade in over 500 ms, hold fully
        // visible for 1000 ms, fade out over 500 ms. One run of showAddCoinAnim therefore lasts
        // 2000 ms and leaves the coin text invisible.
        mFinishAnim = new AnimatorSet();
        mFinishAnim.play(alphaTextShow);
        mFinishAnim.play(alphaTextHold).after(alphaTextShow);
        mFinishAnim.play(alphaTextHide).after(alphaTextHold);
    }

    public boolean isShow() {
        return mIsShow;
    }

    @Override
    public void setCoin(final String coin) {
        // The work is posted to the UI thread, so the presenter may call this from any thread. The
        // text is set either way; an empty coin (StringUtil.isEmpty) selects the no-money GIF and
        // anything else the has-money GIF.
        RxUtil.doInUIThread(new UITask() {
            @Override
            public void doInUIThread() {
                mTvCoin.setText(coin);
                Uri uri;
                if (StringUtil.isEmpty(coin)) {
                    uri = Uri.parse("file:///android_asset/dig_no_money.gif");
                } else {
                    uri = Uri.parse("file:///android_asset/dig_has_money.gif");
                }
                ImageLoaderManager.getInstance().showImage(getDefaultOptions(mIvIcon, uri.toString())
                        .asGif(true)
                        .build()
                );
            }
        });
    }

    @Override
    public void onFinish() {
        CLog.d("Jty", "线程：" + Thread.currentThread());
        destroy();
    }

    @Override
    public void setStatusMystery(String imgUrl, final String url, final ArrayList<BaseSerializableBean> luckyDrawBeans) {
        // Replaces the dig area with the lucky GIF. Clicking it opens the lucky-treasure screen
        // with the given url and draw beans and then dismisses this popup.
        mDigRoot.setVisibility(GONE);
        mIvLucky.setVisibility(VISIBLE);
        mIvLucky.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LandingRouter.goLuckyTreasureActivity(url, luckyDrawBeans);
                if (!mIsLuckClickHit) {
                    mIsLuckClickHit = true;
                    CommonSHit.appClick("wheel", "gif引导");
                }
                dismiss();
            }
        });
        ImageLoaderManager.getInstance().showImage(getDefaultOptions(mIvLucky, imgUrl)
                .asGif(true)
                .build()
        );
        if (!mIsLuckShowHit) {
            mIsLuckShowHit = true;
            CommonSHit.appPageView("whell");
        }
    }

    @Override
    public void setBannerData(List<DigTreasureBannerBean> data) {
        mAdapter.addAll(data);
        CLog.d("waBao", "刷新Adapter数据");
    }

    @Override
    public void changeBanner(int pos) {
        CLog.d("waBao", "changeBanner = " + pos);
        mVpBanner.setCurrentItem(pos, true);
    }

    @Override
    public void showAddCoinAnim() {
        // Alpha is reset to 0 first, so a restart while the text is still visible begins from the
        // fade-in state.
        mTvCoin.setAlpha(0);
        mFinishAnim.start();
    }

    /**
     * Host lifecycle calls are forwarded to the presenter unchanged, so the host must call resume
     * and pause itself.
     */
    public void resume() {
        mPresenter.onResume();
    }

    public void pause() {
        mPresenter.onPause();
    }

    public void destroy() {
        // If the popup is still open, for example when onFinish calls this, dismiss closes it, and
        // dismiss itself calls back into destroy.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            dismiss();
        }
        mPresenter.destroy();
        EventBusManager.getInstance().unregister(this);
        // After this the presenter is destroyed and bus events no longer arrive, so the view is
        // not meant to be shown again.
        mContext = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Only events carrying a GdtTemplateDigBean get through. For the template-ad click tag,
        // the bean and its index go to presenter.hitClick, and other tags are ignored.
        if (ObjUtils.isEmpty(meltezoEvent)) return;
        GdtTemplateDigBean templateAdBean;
        if (meltezoEvent.getData() instanceof GdtTemplateDigBean) {
            templateAdBean = (GdtTemplateDigBean) meltezoEvent.getData();
        } else {
            templateAdBean = null;
        }
        if (ObjUtils.isEmpty(templateAdBean)) return;
        switch (meltezoEvent.getTag()) {
            case "feed/FeedFragment/ad_gdt_template_click_event":
                mPresenter.hitClick(templateAdBean, templateAdBean.getIndex());
                break;
        }
    }

    @Override
    public void onAdLoadFinish() {
        if (mAdLoadListener != null) {
            mAdLoadListener.loadFinish();
        }
    }
}
