/*
 * Floating reading-progress badge that callers place in a PopupWindow over an activity's decor
 * view, at the bottom-right or bottom-left. Callers set progress with setProgress, then call
 * onAddValue, onAddFood or one of the enough methods. These fill the ring, flash a reward amount
 * or show tip text, and each change is reverted later by RxUtil delayed UI tasks. show or
 * showOnLeft must run before dismiss has a window to close. mType, fixed at construction, decides
 * whether clicks open the help page and whether the first-run tip can appear.
 */
package com.meltezo.commonbusiness.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;

import java.util.concurrent.TimeUnit;

public class CircleReadView extends FrameLayout implements View.OnClickListener {

    private CircularProgressView mProgressView;

    private LinearLayout mLlCoin;
    private ImageView mIvAddValue;
    private TextView mTvCoin;
    private ImageView mIvRedPacket;

    private PopupWindow mPopupWindow;
    private TextView mTvTip;

    /**
     * Gates the first-run tip in show and the tip in onAddCoinEnough; onDailyAddCoinEnough ignores
     * it.
     */
    private boolean mShouldShowTip = true;

    /**
     * True only between a show call whose showAtLocation returned normally and a dismiss whose
     * PopupWindow.dismiss returned normally.
     */
    private boolean mIsShow;

    /**
     * Set once by the constructor; clicks are handled only when it equals TYPE_RED_PACKET, and
     * show skips the first-run tip when it equals TYPE_DOG_FOOD.
     */
    private int mType = TYPE_RED_PACKET;

    public static final int TYPE_DOG_FOOD = 2449;
    public static final int TYPE_RED_PACKET = 2450;

    public CircleReadView(Context context) {
        this(context, TYPE_RED_PACKET);
    }

    public CircleReadView(@NonNull Context context, int type) {
        this(context, null, type);
    }

    public CircleReadView(@NonNull Context context, @Nullable AttributeSet attrs, int type) {
        this(context, attrs, 0, type);
    }

    public CircleReadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int type) {
        super(context, attrs, defStyleAttr);
        mType = type;
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout and caches its children; the tip starts hidden.
     * The root and three children all send clicks to onClick, so a tap anywhere on the badge is
     * handled the same way.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_circle_read, this);
        mLlCoin = findViewById(R.id.ll_coin);
        mTvCoin = findViewById(R.id.tv_coin_num);
        mIvRedPacket = findViewById(R.id.iv_red_packet);
        mProgressView = findViewById(R.id.progress_bar);
        mIvAddValue = findViewById(R.id.iv_add_value);
        mTvTip = findViewById(R.id.tv_tip);

        mIvRedPacket.setImageResource(mType == TYPE_DOG_FOOD ? R.drawable.icon_red_packet : R.drawable.icon_red_packet);
        mTvTip.setVisibility(GONE);

        setOnClickListener(this);
        mLlCoin.setOnClickListener(this);
        mProgressView.setOnClickListener(this);
        mIvRedPacket.setOnClickListener(this);
    }

    public void setProgress(int progress, int maxProgress) {
        mProgressView.setProgress(progress);
        mProgressView.setMaxProgress(maxProgress);
    }

    public void setShouldShowTip(boolean shouldShowTip) {
        mShouldShowTip = shouldShowTip;
    }

    /**
     * Shows the coin reward, then the food reward if any, then restores the red-packet icon while
     * the popup stays open. Example: onAddValue(10, 5) shows +10 at once, switches to +5 after 2 s
     * and hides the amount after 3 s, so the food value is visible for 1 s; with food 0 only +10
     * shows, for 3 s.
     */
    public void onAddValue(int coin, final int food) {
        mIvRedPacket.setVisibility(GONE);
        mLlCoin.setVisibility(VISIBLE);
        mIvAddValue.setImageResource(R.drawable.icon_circle_read_coin);
        mTvCoin.setText(StringUtil.format("+%d", coin));

        if (food > 0) {
            RxUtil.doInUIThreadDelay(new UITask() {
                @Override
                public void doInUIThread() {
                    mIvAddValue.setImageResource(R.drawable.icon_cicrle_read_dog_food);
                    mTvCoin.setText(StringUtil.format("+%d", food));
                }
            }, 2, TimeUnit.SECONDS);
        }

        // Fills the ring completely to mark the reward, whatever progress was set before.
        mProgressView.setProgress(mProgressView.getMaxProgress());

        RxUtil.doInUIThreadDelay(new UITask() {
            @Override
            public void doInUIThread() {
                mIvRedPacket.setVisibility(VISIBLE);
                mLlCoin.setVisibility(GONE);
            }
        }, 3, TimeUnit.SECONDS);
    }

    /**
     * Shows only a food reward for 5 s, then restores the red-packet icon and closes the popup
     * through dismiss.
     */
    public void onAddFood(final int food) {

        mIvRedPacket.setVisibility(GONE);
        mLlCoin.setVisibility(VISIBLE);
        mIvAddValue.setImageResource(R.drawable.icon_cicrle_read_dog_food);
        mTvCoin.setText(StringUtil.format("+%d", food));
        mProgressView.setProgress(mProgressView.getMaxProgress());

        RxUtil.doInUIThreadDelay(new UITask() {
            @Override
            public void doInUIThread() {
                mIvRedPacket.setVisibility(VISIBLE);

                mLlCoin.setVisibility(GONE);
                dismiss();
            }
        }, 5, TimeUnit.SECONDS);

    }

    /**
     * Set once an enough tip has been displayed; from then on both onAddCoinEnough and
     * onDailyAddCoinEnough do nothing, and nothing in this class resets it.
     */
    private boolean showEnoughTip;

    /**
     * After 5 s resets the ring to 0 and shows the enough tip, hiding it 6 s later (11 s after the
     * call); the popup itself stays open.
     */
    public void onAddCoinEnough() {
        if (!showEnoughTip && mShouldShowTip) {
            RxUtil.doInUIThreadDelay(new UITask() {
                @Override
                public void doInUIThread() {
                    if (mProgressView != null)
                        mProgressView.setProgress(0);
                    mTvTip.setVisibility(VISIBLE);
                    mTvTip.setText(ResourceUtil.getString(R.string.tip_circle_read_enough));
                    RxUtil.doInUIThreadDelay(new UITask() {
                        @Override
                        public void doInUIThread() {
                            if (mTvTip != null)
                                mTvTip.setVisibility(GONE);
                        }
                    }, 6, TimeUnit.SECONDS);
                    showEnoughTip = true;
                }
            }, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Same timing as onAddCoinEnough but with the daily text and without the mShouldShowTip check,
     * and after the further 6 s it closes the whole popup instead of only hiding the tip.
     */
    public void onDailyAddCoinEnough() {
        if (!showEnoughTip) {
            RxUtil.doInUIThreadDelay(new UITask() {
                @Override
                public void doInUIThread() {
                    if (mProgressView != null)
                        mProgressView.setProgress(0);
                    mTvTip.setVisibility(VISIBLE);
                    mTvTip.setText(ResourceUtil.getString(R.string.tip_circle_read_daily_enough));
                    RxUtil.doInUIThreadDelay(new UITask() {
                        @Override
                        public void doInUIThread() {
                            dismiss();
                        }
                    }, 6, TimeUnit.SECONDS);
                    showEnoughTip = true;
                }
            }, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Creates a new PopupWindow on each call and anchors it at the bottom-right of the decor view,
     * 8 dp from the right edge and y dp from the bottom. The transparent background and AnimNull
     * style show only the badge, with no window animation.
     */
    public void show(Activity activity, int y) {
        try {
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(null);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundResource(R.color.transparent);
            mPopupWindow.setAnimationStyle(R.style.AnimNull);
            mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT,
                    DisplayUtil.dip2px(8), DisplayUtil.dip2px(y));
            mIsShow = true;
        } catch (Exception e) {
            e.printStackTrace();
            // If the popup could not be shown, the tip logic below is skipped and mIsShow keeps
            // its old value.
            return;
        }
        // The first-run tip appears only when tips are allowed, the preference says it was never
        // shown, and the type is not dog food. The flag is written before the tip is displayed, so
        // it counts as shown even if the popup closes within the 5 s.
        if (mShouldShowTip && !CommonCPref.getInstance().isShowCircleReadTip() && mType != TYPE_DOG_FOOD) {
            CommonCPref.getInstance().setIsShowCircleReadTip();
            mTvTip.setVisibility(VISIBLE);
            mTvTip.setText(ResourceUtil.getString(R.string.tip_circle_read_novice));
            RxUtil.doInUIThreadDelay(new UITask() {
                @Override
                public void doInUIThread() {
                    if (mTvTip != null)
                        mTvTip.setVisibility(GONE);
                }
            }, 5, TimeUnit.SECONDS);
        } else {
            mTvTip.setVisibility(GONE);
        }
    }

    /**
     * Bottom-left variant with fixed offsets of 8 dp from the left and 16 dp from the bottom;
     * unlike show, it never displays the first-run tip.
     */
    public void showOnLeft(Activity activity) {
        try {
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(null);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundResource(R.color.transparent);
            mPopupWindow.setAnimationStyle(R.style.AnimNull);
            mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT,
                    DisplayUtil.dip2px(8), DisplayUtil.dip2px(16));
            mIsShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOnLeft(Activity activity, int y) {
        try {
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(null);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundResource(R.color.transparent);
            mPopupWindow.setAnimationStyle(R.style.AnimNull);
            mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT,
                    DisplayUtil.dip2px(8), DisplayUtil.dip2px(y));
            mIsShow = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before any show call mPopupWindow is null; the resulting exception is caught and printed,
     * and mIsShow is left unchanged.
     */
    public void dismiss() {
        try {
            mPopupWindow.dismiss();
            mIsShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the current popup and reopens one at the bottom-right of the activity AppManager
     * reports as current, 100 dp from the bottom; this goes through show, so the first-run tip
     * rules apply again.
     */
    public void topping() {
        dismiss();
        show(AppManager.getInstance().currentActivity(), 100);
    }

    @Override
    public void onClick(View view) {
        // Only the red-packet type responds: it opens the help URL from BrowserConfig in a landing
        // page and records a click event.
        if (mType == TYPE_RED_PACKET) {
            LandingRouter.goSimpleLanding(BrowserConfig.getCircleReadHelpUrl(), "");
            CommonSHit.appClick("资讯明细页", "阅读进度条");
        }
    }

    public boolean isShow() {
        return mIsShow;
    }
}
