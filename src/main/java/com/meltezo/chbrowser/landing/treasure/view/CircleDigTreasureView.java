/*
 * Shows a dig-treasure panel as a bottom popup and serves as the view half of a presenter pair. It
 * inflates its layout, registers on the event bus and hands the start data to
 * CircleDigTreasurePresenter, which then drives it back through setBannerData, changeBanner,
 * onAdLoadFinish and onFinish. show must run before hide or showAfterHide, because only show
 * creates the popup window; failures in all three are caught and printed. destroy closes the
 * popup, destroys the presenter and leaves the event bus, so the view is not meant to be shown
 * again afterwards.
 */
package com.meltezo.chbrowser.landing.treasure.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.treasure.adapter.DigBannerAdapter;
import com.meltezo.chbrowser.landing.treasure.contract.CircleDigTreasureContract;
import com.meltezo.chbrowser.landing.treasure.presenter.CircleDigTreasurePresenter;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.dig.bean.DigTreasureBannerBean;
import com.meltezo.model.data.dig.bean.GdtTemplateDigBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.widget.baseRecyclerView.refreshLayout.util.DensityUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleDigTreasureView extends LinearLayout implements CircleDigTreasureContract.View {

    private PopupWindow mPopupWindow;
    private SlowScrollBannerViewPager mVpBanner;
    private DigBannerAdapter mAdapter;
    private CircleDigTreasureContract.Presenter mPresenter;
    private Context mContext;
    /**
     * True after show or showAfterHide got past showAtLocation, false after hide or dismiss; if
     * showAtLocation throws, the flag keeps its old value.
     */
    private boolean mIsShow;
    /**
     * Read only when the banner adapter is created, which receives it as its constructor argument.
     */
    private int mFrom;
    private LinearLayout mLlTip;
    private TextView mTvTip;
    /**
     * Told when the presenter reports its ad finished loading; may be null, in which case that
     * report is dropped.
     */
    private AdLoadListener mAdLoadListener;

    public CircleDigTreasureView(@NonNull Context context, AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime, int from, AdLoadListener adLoadListener) {
        super(context);
        this.mFrom = from;
        this.mAdLoadListener = adLoadListener;
        init(context, data, dialId, times, napAdShowTime);
    }

    /**
     * Order matters: the layout must be inflated before initUIAndListener looks up its children,
     * and the presenter must be attached before perInitData so it can already call back into this
     * view.
     */
    private void init(Context context, AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime) {
        inflate(context, R.layout.pop_dig_treasure_circle, this);
        EventBusManager.getInstance().register(this);
        mContext = context;
        // init runs once from the constructor, so this check always finds null and a new presenter
        // is made per view.
        if (mPresenter == null) mPresenter = new CircleDigTreasurePresenter();
        if (mPresenter != null) mPresenter.attachView(this, mContext);
        initUIAndListener();
        mPresenter.perInitData(data, dialId, times, napAdShowTime);
    }

    private void initUIAndListener() {
        mVpBanner = findViewById(R.id.vp_banner);
        mLlTip = findViewById(R.id.ll_tip);
        mTvTip = findViewById(R.id.tv_tip);
        mAdapter = new DigBannerAdapter(mFrom);
        mVpBanner.setOffscreenPageLimit(0);
        mVpBanner.setAdapter(mAdapter);
        // Swiping is turned off, so pages change only when the presenter calls changeBanner.
        mVpBanner.setScrollable(false);
        mVpBanner.setScrollDuration(1000);
        mAdapter.setOnItemClickListener(new DigBannerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(DigTreasureBannerBean item, int position) {
                // Only banner items of type 4 react to a click; taps on any other item are
                // ignored.
                if (item.getType() == 4) mPresenter.onWheelBannerClick(item);
            }
        });
    }

    public void show() {
        try {
            // A fresh PopupWindow wrapping this view is made on every call; hide and showAfterHide
            // reuse whichever one was made last.
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(null);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundResource(R.color.transparent);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            // Placed at the bottom of the current activity's window, raised by 50 dp converted to
            // pixels.
            mPopupWindow.showAtLocation(AppManager.getInstance().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtil.dp2px(50.0f));
            CommonSHit.appPageView("挖宝箱页");
            mIsShow = true;
            // Digging is started 200 ms later on the UI thread rather than at once.
            RxUtil.doInUIThreadDelay(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    mPresenter.startDig();
                }
            }, 200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from destroy while the popup is showing; it dismisses the popup before calling
     * destroy, so that nested destroy sees isShowing as false and does not come back here.
     */
    private void dismiss() {
        try {
            mPopupWindow.dismiss();
            mIsShow = false;
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-shows the popup made by show, but flush with the bottom (offset 0) instead of 50 dp up;
     * if show never ran, mPopupWindow is null and the exception is only printed.
     */
    public void showAfterHide() {
        try {
            mPopupWindow.showAtLocation(AppManager.getInstance().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            mIsShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike dismiss, this keeps the presenter and the event-bus registration alive, so
     * showAfterHide can bring the same panel back.
     */
    public void hide() {
        try {
            mPopupWindow.dismiss();
            mIsShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShow() {
        return mIsShow;
    }

    @Override
    public void onFinish() {
        CLog.d("Jty", "线程：" + Thread.currentThread());
        // The presenter's end signal tears the whole view down through destroy, not just hide.
        destroy();
    }

    @Override
    public void setBannerData(List<DigTreasureBannerBean> data) {
        mAdapter.addAll(data);
        CLog.d("waBao", "刷新Adapter数据");
    }

    @Override
    public void changeBanner(int pos) {
        CLog.d("waBao", "changeBanner = " + pos);
        // Positions with no adapter item are ignored. For a type-4 item with, say, gold 30, the
        // tip row appears with 30 formatted into tip_circle_wheel; any other item, or type 4 with
        // gold 0, hides the tip.
        if (mAdapter.getItem(pos) != null) {
            mVpBanner.setCurrentItem(pos, true);
            if (mAdapter.getItem(pos).getType() == 4 && mAdapter.getItem(pos).getGold() > 0) {
                mLlTip.setVisibility(VISIBLE);
                mTvTip.setText(StringUtil.format(ResourceUtil.getString(R.string.tip_circle_wheel), mAdapter.getItem(pos).getGold()));
            } else {
                mLlTip.setVisibility(GONE);
            }
        }
    }

    public void resume() {
        mPresenter.onResume();
    }

    public void pause() {
        mPresenter.onPause();
    }

    public void destroy() {
        // Checking isShowing first keeps a hidden or never-shown popup from being dismissed again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) dismiss();
        mPresenter.destroy();
        EventBusManager.getInstance().unregister(this);
        mContext = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEventBean) {
        // Only events whose data is a GdtTemplateDigBean are handled, and of those only the
        // template-ad click tag, which reports the click to the presenter with the bean's own
        // index.
        if (!ObjUtils.isEmpty(meltezoEventBean)) {
            GdtTemplateDigBean datatemplateAdBean = null;
            if (meltezoEventBean.getData() instanceof GdtTemplateDigBean)
                datatemplateAdBean = ((GdtTemplateDigBean) meltezoEventBean.getData());
            if (!ObjUtils.isEmpty(datatemplateAdBean)) {
                switch (meltezoEventBean.getTag()) {
                    case "feed/FeedFragment/ad_gdt_template_click_event":
                        mPresenter.hitClick(datatemplateAdBean, datatemplateAdBean.getIndex());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onAdLoadFinish() {
        if (mAdLoadListener != null) {
            mAdLoadListener.loadFinish();
        }
    }

    public interface AdLoadListener {
        void loadFinish();
    }

}
