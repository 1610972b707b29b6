/*
 * Shows a centered, non-cancelable lucky-draw dialog that either announces a gold reward or, with
 * zero gold, invites a draw, and that carries one ad from a LuckyDrawPresenter as either an image
 * banner or a rendered template view. The constructor attaches the presenter and passes it the
 * gold amount and draw bean; onCreate builds the layout, wires the touch handlers and asks the
 * presenter for an ad, which comes back through showAd or showGdtTemplateView. Touches on the draw
 * button and the banner are recorded as down/up coordinates, which the presenter reads back when
 * reporting clicks. show darkens the host window and subscribes to the event bus, and dismissal
 * reverses both.
 */
package com.meltezo.chbrowser.landing.treasure.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.treasure.bean.LuckyAdItem;
import com.meltezo.chbrowser.landing.treasure.contract.LuckyDrawContract;
import com.meltezo.chbrowser.landing.treasure.presenter.LuckyDrawPresenter;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.dig.bean.LuckyTreasureBean;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.meltezo.commonutil.imageloader.ImageLoaderManager.getDefaultOptions;

public class LuckyDrawDialog extends Dialog implements LuckyDrawContract.View {
    private static final String TAG = "whell";
    private LuckyDrawContract.Presenter mPresenter;
    private BaseActivity mActivity;
    private ImageView mIvBanner;
    private TextView mTvDesc;
    private FrameLayout mGdtTemplateContainer;

    /**
     * These arrays hold the coordinates of the last completed touch as strings. Screen points are
     * raw x and y at down, then raw x and y at up; view pointers hold the same four values in
     * view-local coordinates. Each slot keeps "-999" until a touch sets it, and the getters hand
     * the presenter these same arrays, not copies.
     */
    private String[] mScreenPoints = new String[]{"-999", "-999", "-999", "-999"};
    private String[] mViewPointer = new String[]{"-999", "-999", "-999", "-999"};

    private int mAddGold;
    private LuckyTreasureBean.LuckyDrawBean mLuckyDrawBean;
    private boolean mBtnClickable;

    public LuckyDrawDialog(@NonNull BaseActivity activity, int addGold, LuckyTreasureBean.LuckyDrawBean luckyDrawBean) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        mAddGold = addGold;
        mLuckyDrawBean = luckyDrawBean;
        if (mPresenter == null) {
            mPresenter = new LuckyDrawPresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView(this, mActivity);
        }
        // The presenter gets the gold amount and bean at construction, before onCreate triggers
        // requestAd.
        mPresenter.preInit(mAddGold, mLuckyDrawBean);
        CLog.d(TAG, "广告ID：" + (luckyDrawBean != null ? luckyDrawBean.getAdId() : ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog; only explicit dismiss calls
        // do.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lucky_draw_new);
        initLayout();
        initUIAndListener();
    }

    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The window is centered and as wide as the screen in pixels.
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }


    private void initUIAndListener() {
        final ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        mIvBanner = (ImageView) findViewById(R.id.iv_banner);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mGdtTemplateContainer = (FrameLayout) findViewById(R.id.gdt_container);
        final TextView btnDraw = (TextView) findViewById(R.id.tv_draw);
        // With nonzero gold, a random luck_draw_desc entry is split on "%s" and the gold count
        // goes in its place in yellow between white text: an entry "A%sB" with 30 gold reads A,
        // then 30个金币, then B. Each entry needs text after "%s", since split drops trailing empty
        // pieces and split[1] would not exist. Math.random() times the length, cast to int, gives
        // an index from 0 to length - 1. With zero gold the description stays as laid out and only
        // the button text is picked.
        if (mAddGold != 0) {
            String[] descs = ResourceUtil.getStringArray(R.array.luck_draw_desc);
            String[] split = descs[(int) (Math.random() * descs.length)].split("%s");
            SpanUtils spanUtils = new SpanUtils().append(split[0])
                    .setForegroundColor(ResourceUtil.getColor(R.color.white))
                    .append(mAddGold + "个金币").setForegroundColor(Color.parseColor("#e4ff02"))
                    .append(split[1])
                    .setForegroundColor(ResourceUtil.getColor(R.color.white));
            mTvDesc.setText(spanUtils.create());
            String[] btns = ResourceUtil.getStringArray(R.array.luck_draw_btn_gold);
            String btn = btns[(int) (Math.random() * btns.length)];
            btnDraw.setText(btn);
        }else{
            String[] btns = ResourceUtil.getStringArray(R.array.luck_draw_btn_no_gold);
            String btn = btns[(int) (Math.random() * btns.length)];
            btnDraw.setText(btn);
        }
        // Close clicks are bound to the activity lifecycle through untilEvent. When the activity
        // is already finishing, untilEvent returns null and a pass-through transformer is used
        // instead.
        RxUtil.clicks(ivClose)
                .compose(untilEvent() == null ? RxUtil.<Object>rxObservableNothing() : this.<Object>untilEvent())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
        // The handler consumes every event and acts only when updateMotionEvent sees ACTION_UP.
        // With zero gold the button itself counts as an ad click through the presenter; otherwise
        // the external listener is notified. The dialog closes in both cases.
        btnDraw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (updateMotionEvent(event)) {
                    if (mAddGold == 0) {
                        mPresenter.adClick(btnDraw);
                    } else {
                        if (mListener != null) {
                            mListener.onBtnClick();
                        }
                    }
                    dismiss();
                }
                return true;
            }
        });
        // A banner touch reports an ad click on ACTION_UP but leaves the dialog open.
        mIvBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (updateMotionEvent(event)) {
                    mPresenter.adClick(mIvBanner);
                }
                return true;
            }
        });
        // Undoes the dimming and the event registration applied in show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBusManager.getInstance().unregister(LuckyDrawDialog.this);
                setScreenBgLight();
            }
        });
        // The ad is requested only once the views exist, because the presenter answers through
        // showAd or showGdtTemplateView.
        mPresenter.requestAd();
    }

    /**
     * Returns true only for ACTION_UP; moves, cancels and any other action change nothing and
     * return false, so a cancelled gesture never counts as a click. Down fills slots 0 and 1 and
     * up fills slots 2 and 3: a down at raw (100, 200) followed by an up at (104, 206) leaves the
     * screen points holding 100, 200, 104 and 206, each converted with StringUtil.parseString.
     */
    private boolean updateMotionEvent(MotionEvent event) {
        boolean isCompleted = false;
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
                isCompleted = true;
                break;
        }
        return isCompleted;
    }


    @Override
    public void show() {
        // Skipped once the activity is finishing or has been released by destroy. While shown, the
        // dialog takes the template ad's click events.
        if (!isFinish()) {
            EventBusManager.getInstance().register(this);
            super.show();
            setScreenBgDarken();
        }
    }

    /**
     * Set by the host and consulted only when the draw button is released with nonzero gold; a
     * null listener is skipped.
     */
    private OnBtnClickListener mListener;

    public interface OnBtnClickListener {
        void onBtnClick();
    }

    //添加点击监听事件
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mListener = listener;
    }

    //给外面做个覆盖
    private void setScreenBgDarken() {
        // Sets alpha and dim amount to 0.4 on the host activity's own window while the dialog is
        // up. setScreenBgLight restores both to 1 from the dismiss listener, but skips this once
        // the activity is finishing or released.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    private void setScreenBgLight() {
        if (!isFinish()) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = 1f;
            lp.dimAmount = 1f;
            mActivity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAd(String title, String img) {
        mIvBanner.setVisibility(View.VISIBLE);
        mGdtTemplateContainer.setVisibility(View.GONE);
        // When StringUtil.isNotSpace is false for the title, the existing description, including
        // any gold text set in initUIAndListener, stays.
        if (StringUtil.isNotSpace(title)) {
            mTvDesc.setText(title);
        }
        ImageLoaderManager.getInstance().showImage(getDefaultOptions(mIvBanner, img)
                .imageRadiusDp(4)
                .build()
        );
    }

    @Override
    public void showGdtTemplateView(NativeExpressADView adView) {
        if (ObjUtils.isEmpty(adView)) return;
        mIvBanner.setVisibility(View.GONE);
        mGdtTemplateContainer.setVisibility(View.VISIBLE);
        // The container holds only the latest ad. Old children are removed, and the ad view is
        // detached from any previous parent (removing all that parent's children) before it is
        // added. A failed addView is printed, and render still runs.
        if (mGdtTemplateContainer.getChildCount() > 0) {
            mGdtTemplateContainer.removeAllViews();
        }
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        try {
            mGdtTemplateContainer.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adView.render();
    }

    @Override
    public View getExposureView() {
        // Exposure is measured on the image banner even while the template container is the one
        // visible.
        return mIvBanner;
    }

    @Override
    public String[] getScreenPoints() {
        return mScreenPoints;
    }

    @Override
    public String[] getViewPointer() {
        return mViewPointer;
    }

    @Override
    public boolean isFinish() {
        // A null activity means destroy has run. In either case show and the background restore
        // are skipped.
        return mActivity == null || mActivity.isFinishing();
    }

    @Override
    public <F> LifecycleTransformer<F> untilEvent() {
        // Returns null once the activity is finished, which tells callers to skip lifecycle
        // binding, as initUIAndListener does.
        return isFinish() ? null : mActivity.untilEvent();
    }

    @Override
    public void dismis() {
        dismiss();
    }

    public void destroy() {
        // After this isFinish returns true, so later show calls do nothing.
        dismiss();
        EventBusManager.getInstance().unregister(this);
        mActivity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Only LuckyAdItem data whose ad entity is a NativeExpressADView gets through. On the
        // template-click tag the presenter gets the bean's ad id string, or an empty string
        // without a bean, together with the fixed "5-1".
        if (ObjUtils.isEmpty(meltezoEvent) || ObjUtils.isEmpty(meltezoEvent.getData()))
            return;
        LuckyAdItem luckyAdItem;
        if (meltezoEvent.getData() instanceof LuckyAdItem && ((LuckyAdItem) meltezoEvent.getData()).getAdEntity() instanceof NativeExpressADView) {
            luckyAdItem = (LuckyAdItem) meltezoEvent.getData();
        } else {
            luckyAdItem = null;
        }
        if (ObjUtils.isEmpty(luckyAdItem)) return;
        switch (meltezoEvent.getTag()) {
            case "feed/FeedFragment/ad_gdt_template_click_event":
                mPresenter.hitClick(mLuckyDrawBean == null ? "" : mLuckyDrawBean.getAdIdStr(), "5-1");
                break;
        }
    }
}
