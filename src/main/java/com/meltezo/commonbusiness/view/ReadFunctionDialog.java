/*
 * Bottom sheet dialog for an article that offers four share targets, a font size panel and a
 * favourite toggle, and reports taps through OnItemClickListener. Views are looked up in onCreate,
 * which runs on the first show(), so setters called earlier only store fields that
 * initUIAndListener applies later. The dialog swaps between a card panel and a font panel in
 * place, and the cancel button is the way back. While the dialog is visible the host activity
 * window is dimmed, and a dismiss listener set in initUIAndListener restores it.
 */
package com.meltezo.commonbusiness.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.model.data.common.pref.CommonCPref;

/**
 * 阅读功能dialog：分享、字体设置、收藏
 */
public class ReadFunctionDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClickListener {

        /**
         * Codes passed to onItemClick. onClick sends the four share codes and TYPE_FAVOURITE, but
         * the font row only switches panels locally and never reports TYPE_FONT.
         */
        int TYPE_WECHAT = 0;
        int TYPE_TIMELINE = 1;
        int TYPE_QQ = 2;
        int TYPE_QZONE = 3;
        int TYPE_FONT = 4;
        int TYPE_FAVOURITE = 5;

        void onItemClick(int type);

        void onFavouriteStatusChange(boolean isFavourite);
    }

    /**
     * Set once onCreate has finished, so setOnlyShare knows whether the rows exist and can be
     * changed at once.
     */
    private boolean isCreate = false;
    private Activity mActivity;
    private OnItemClickListener mListener;
    /**
     * True while the font panel replaces the card panel; it decides whether the cancel button goes
     * back or dismisses.
     */
    private boolean fontMode;
    private ViewGroup mRootCard;
    private ViewGroup mRootFont;
    private TextView mTvCancel;

    private ImageView mIvIconFavourite;
    private TextView mTvTitleFavourite;
    private boolean mIsFavourite;
    private boolean mIsShowFavourite;
    private boolean isOnlyShare;

    private FontSelectBar.onFontChangeListener mOnFontChangeListener;

    public ReadFunctionDialog(@NonNull Activity context, FontSelectBar.onFontChangeListener mOnFontChangeListener) {
        super(context, R.style.CommonDialog);
        this.mActivity = context;
        this.mIsFavourite = false;
        this.mIsShowFavourite = false;
        this.mOnFontChangeListener = mOnFontChangeListener;
        this.isOnlyShare = false;
    }

    /**
     * Unlike the first constructor, this one leaves isOnlyShare at its field default of false and
     * takes the initial favourite state and row visibility from the caller.
     */
    public ReadFunctionDialog(@NonNull Activity context, boolean isFavourite, boolean isShowFavourite,
                              FontSelectBar.onFontChangeListener mOnFontChangeListener) {
        super(context, R.style.CommonDialog);
        this.mActivity = context;
        this.mIsFavourite = isFavourite;
        this.mIsShowFavourite = isShowFavourite;
        this.mOnFontChangeListener = mOnFontChangeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_function);
        initLayout();
        initUIAndListener();
        isCreate = true;
    }

    private void initUIAndListener() {

        mIvIconFavourite = (ImageView) findViewById(R.id.iv_icon_favourite);
        mTvTitleFavourite = (TextView) findViewById(R.id.tv_title_favourite);

        mIvIconFavourite.setImageDrawable(mIsFavourite ? ResourceUtil.getDrawable(R.drawable.icon_favourite_done) : ResourceUtil.getDrawable(R.drawable.icon_favourite));
        mTvTitleFavourite.setText(mIsFavourite ? "已收藏" : "收藏");
        findViewById(R.id.ll_favourite).setVisibility(mIsShowFavourite ? View.VISIBLE : View.GONE);


        mRootCard = (ViewGroup) findViewById(R.id.root_card);
        mRootFont = (ViewGroup) findViewById(R.id.root_font);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        // The font bar starts at the stored news font size. Changes go only to the caller's
        // listener, so saving the new size is up to the caller.
        FontSelectBar mFontSelectBar = (FontSelectBar) findViewById(R.id.font_select_bar);
        mFontSelectBar.setOnFontChangeListener(mOnFontChangeListener);
        mFontSelectBar.setFont(CommonCPref.getInstance().getNewsFontSize());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });

        mTvCancel.setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_timeline).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_qzone).setOnClickListener(this);
        findViewById(R.id.ll_font).setOnClickListener(this);
        findViewById(R.id.ll_favourite).setOnClickListener(this);

        // Applies a setOnlyShare call made before the dialog was created. This runs after the
        // favourite visibility above, so it overrides mIsShowFavourite.
        if(isOnlyShare){
            findViewById(R.id.ll_favourite).setVisibility(View.GONE);
            findViewById(R.id.ll_font).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // In font mode the cancel button acts as a back button: it restores the card panel and
            // its label instead of closing.
            if(fontMode){
                fontMode = false;
                mRootCard.setVisibility(View.VISIBLE);
                mRootFont.setVisibility(View.GONE);
                mTvCancel.setText("取消");
            }else{
                dismiss();
            }
        } else if (v.getId() == R.id.ll_wechat){
            if (mListener != null) mListener.onItemClick(OnItemClickListener.TYPE_WECHAT);
        } else if (v.getId() == R.id.ll_timeline) {
            if (mListener != null) mListener.onItemClick(OnItemClickListener.TYPE_TIMELINE);
        } else if (v.getId() == R.id.ll_qq) {
            if (mListener != null) mListener.onItemClick(OnItemClickListener.TYPE_QQ);
        } else if (v.getId() == R.id.ll_qzone) {
            if (mListener != null) mListener.onItemClick(OnItemClickListener.TYPE_QZONE);
        } else if(v.getId() == R.id.ll_font){
            fontMode = true;
            mRootCard.setVisibility(View.GONE);
            mRootFont.setVisibility(View.VISIBLE);
            mTvCancel.setText("完成");
        } else if(v.getId() == R.id.ll_favourite){
            // The local state flips first so that the icon, the title and the value passed to
            // onFavouriteStatusChange all show the new state. For example, starting from false,
            // one tap shows the done icon and reports true.
            mIsFavourite = !mIsFavourite;
            mIvIconFavourite.setImageDrawable(mIsFavourite ? ResourceUtil.getDrawable(R.drawable.icon_favourite_done) : ResourceUtil.getDrawable(R.drawable.icon_favourite));
            mTvTitleFavourite.setText(mIsFavourite ? "已收藏" : "收藏");
            if(mListener != null) {
                mListener.onItemClick(OnItemClickListener.TYPE_FAVOURITE);
                mListener.onFavouriteStatusChange(mIsFavourite);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Only stores the value. It is read when the views are built and by the next favourite tap,
     * which flips it.
     */
    public void setIsFavourite(boolean isFavourite) {
        this.mIsFavourite = isFavourite;
    }

    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The window spans the full display width and sits at the bottom centre.
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // Skips showing, and so skips dimming, when the host activity is finishing.
        if (!mActivity.isFinishing()) {
            fontMode = false;
            // Each show starts on the card panel. The views are null before the first onCreate,
            // which super.show() triggers, so the reset is skipped on the first show.
            if(mRootCard != null && mRootFont != null && mTvCancel != null){
                mRootCard.setVisibility(View.VISIBLE);
                mRootFont.setVisibility(View.GONE);
                mTvCancel.setText("取消");
            }
            super.show();
            setScreenBgDarken();
        }
    }

    /**
     * 当dialog显示时，最好要使背景变暗。
     */
    private void setScreenBgDarken() {
        // Dims by lowering the alpha of the activity window to 0.4, not the dialog's own window;
        // setScreenBgLight sets it back to 1 on dismiss.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }


    /**
     * 当dialog消失后，最好要使背景恢复。
     */
    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1.0f;
        mActivity.getWindow().setAttributes(lp);
    }

    public void setOnlyShare(boolean isOnlyShare){
        this.isOnlyShare = isOnlyShare;
        // Before creation the flag is only stored. After creation the rows change immediately, and
        // turning the mode off brings back the font row, and the favourite row only if
        // mIsShowFavourite allows it.
        if(isCreate){
            if(isOnlyShare){
                findViewById(R.id.ll_favourite).setVisibility(View.GONE);
                findViewById(R.id.ll_font).setVisibility(View.GONE);
            }else{
                findViewById(R.id.ll_favourite).setVisibility(mIsShowFavourite ? View.VISIBLE : View.GONE);
                findViewById(R.id.ll_font).setVisibility(View.VISIBLE);
            }
        }
    }
}
