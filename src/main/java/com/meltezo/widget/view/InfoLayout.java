/*
 * Settings-style row view that inflates info_layout into itself. It exposes its left image, left
 * title and subtitle, right image, right text, arrow and checkbox. The XML constructor reads the
 * InfoBar styleable attributes once to set visibility, texts, images, background shape and row
 * height; the public setters and getters then change those parts at runtime. In the layout editor
 * nothing is inflated, so the view fields stay null there. The background shape comes from either
 * the bgstyle attribute or a BackgroundStyle ordinal, and setBg maps both.
 */
package com.meltezo.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.imageloader.ImageLoaderOptions;
import com.meltezo.widget.R;

/**
 * 使用info_layout
 */

public class InfoLayout extends RelativeLayout {

    /**
     * Values for setArrowVisible; only 1 shows the arrow.
     */
    public static final int ARROW_GONE = 0;
    public static final int ARROW_VISIBLE = 1;

    /**
     * setBackgroundStyle passes these ordinals to setBg, so reordering the constants changes which
     * cell background each one gives.
     */
    public enum BackgroundStyle {
        top, // 0
        middle, //1
        bottom, //2
        single //3
    }

    // view
    private RelativeLayout mTopView;
    /**
     * Container whose background setBg swaps and whose height the itemHeight attribute can
     * override.
     */
    private RelativeLayout mBgView;
    private ImageView mLeftImageView = null;
    private ImageView mRightImageView = null;
    private TextView mLeftTextView;
    private TextView mLeftSmallTextView;
    private TextView mRightTextView;
    private TextView mTextArrow = null;
    private CheckBox mRightCheckView;
    /**
     * Used for the resource lookup in setRightTextView(int) and for setTextAppearance in
     * setArrowNew(int, int).
     */
    private Context mContext;
    private int mViewId;


    /**
     * Only this two-argument constructor is declared. With a null AttributeSet the views are still
     * inflated but no attribute is read.
     */
    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews(context, attrs);
    }

    private void initViews(Context cx, AttributeSet attrs) {
        // In edit mode this returns before inflating, leaving every view field null.
        if (isInEditMode()) return;
        LayoutInflater li = LayoutInflater.from(cx);
        // Inflating with this as root attaches the children and returns this layout itself, so
        // mTopView is the row and the lookups below search its children.
        mTopView = (RelativeLayout) li.inflate(R.layout.info_layout, this);
        mBgView = (RelativeLayout) mTopView.findViewById(R.id.topur_layout);
        mLeftImageView = (ImageView) mTopView.findViewById(R.id.img_left);
        mRightImageView = (ImageView) mTopView.findViewById(R.id.img_right);
        mLeftTextView = (TextView) mTopView.findViewById(R.id.txt_left);
        mRightTextView = (TextView) mTopView.findViewById(R.id.txt_right);
        mLeftSmallTextView = (TextView) mTopView.findViewById(R.id.txt_left_sub);
        mTextArrow = (TextView) mTopView.findViewById(R.id.txt_arrow);
        mRightCheckView = (CheckBox) mTopView.findViewById(R.id.cbx_shortcut_switch);
        if (attrs != null) {
            TypedArray ta = cx.obtainStyledAttributes(attrs, R.styleable.InfoBar);
            int drawableId = 0;
            // The left image is hidden unless leftImage names a resource; the positive-id check
            // treats 0 as unset.
            drawableId = ta.getResourceId(R.styleable.InfoBar_leftImage, 0);
            if (drawableId > 0) {
                mLeftImageView.setImageResource(drawableId);
            } else {
                mLeftImageView.setVisibility(View.GONE);
            }
            drawableId = ta.getResourceId(R.styleable.InfoBar_rightImage, 0);
            if (drawableId > 0) {
                mRightImageView.setVisibility(View.VISIBLE);
                // The right image is made visible only when rightImage is given, and the resource
                // is set as background, not as image source.
                mRightImageView.setBackgroundResource(drawableId);
            }
            // showArrow defaults to true. False hides the arrow, but a later arrowImage attribute
            // shows it again because setArrowNew sets it VISIBLE.
            boolean canShowArrow = ta.getBoolean(R.styleable.InfoBar_showArrow, true);
            if (!canShowArrow) {
                mTextArrow.setVisibility(View.GONE);
            }
            drawableId = ta.getResourceId(R.styleable.InfoBar_arrowImage, 0);
            if (drawableId > 0) {
                setArrowNew(drawableId);
            }
            // bgstyle defaults to 1, the middle cell; values outside 0 to 3 fall through to
            // middle_cell_normal in setBg.
            int bgId = ta.getInt(R.styleable.InfoBar_bgstyle, 1);
            setBg(bgId);

            int resId = ta.getResourceId(R.styleable.InfoBar_infoLeftText, 0);
            if (resId > 0) {
                mLeftTextView.setText(resId);
            }
            resId = ta.getResourceId(R.styleable.InfoBar_infoSubLeftText, 0);
            if (resId > 0) {
                mLeftSmallTextView.setVisibility(View.VISIBLE);
                mLeftSmallTextView.setText(resId);
            }
            // Right text style 0 or any unknown value keeps the layout's look. Style 1 uses a
            // fixed opaque color at the 14 size, and 2 uses black_de000000 two units smaller over
            // the icon_red_point background. Style 3 uses gray_610 at the 14 size.
            // setTextSize(float) reads these values as sp.
            int rightTextStyleId = ta.getInt(R.styleable.InfoBar_infoRightTextStyle, 0);
            float getTextSize = ResourceUtil.getFloatFromResource(R.dimen.text_size_14);
            if (rightTextStyleId == 1) {
                mRightTextView.setTextColor(Color.argb(255, 209, 125, 16));
                mRightTextView.setTextSize(getTextSize);
            } else if (rightTextStyleId == 2) {
                mRightTextView.setTextColor(ResourceUtil.getColor(R.color.black_de000000));
                mRightTextView.setTextSize(getTextSize - 2);
                mRightTextView.setBackgroundResource(R.drawable.icon_red_point);
            } else if (rightTextStyleId == 3) {
                mRightTextView.setTextColor(getResources().getColor(R.color.gray_610));
                mRightTextView.setTextSize(getTextSize);
            }
            resId = ta.getResourceId(R.styleable.InfoBar_infoRightText, 0);
            // The right text is made visible only when infoRightText is given; a style alone does
            // not show it.
            if (resId > 0) {
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText(resId);
            }

            ta.getInt(R.styleable.InfoBar_infoLeftTextStyle, 0);
            // A positive itemHeight replaces mBgView's layout params with new RelativeLayout
            // params of full width and that height. Relative rules and margins from the inflated
            // layout are not carried over.
            int height = ta.getDimensionPixelSize(R.styleable.InfoBar_itemHeight, 0);
            if (height > 0) {
                ViewGroup.LayoutParams linearParams = mBgView.getLayoutParams();
                linearParams.height = height;
                LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                mBgView.setLayoutParams(lp);
            }
            // Recycled after the last attribute read; the array must not be used afterwards.
            ta.recycle();
        }
    }

    /**
     * Shows the right image and hands the resource id to ImageLoaderManager to load into it.
     */
    public void showRightBitmap(int resouceId) {
        mRightImageView.setVisibility(View.VISIBLE);
        ImageLoaderOptions imageLoaderConfig = new ImageLoaderOptions.Builder(mRightImageView, resouceId).build();
        ImageLoaderManager.getInstance().showImage(imageLoaderConfig);
    }

    /**
     * Widens the right image to 45dp, leaving its height unchanged, and loads the URL through
     * ImageLoaderManager with imageRadiusPx set to 30.
     */
    public void showRightView(String url) {
        mRightImageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = mRightImageView.getLayoutParams();
        params.width = DisplayUtil.dip2px(45);
        mRightImageView.setLayoutParams(params);
        ImageLoaderOptions imageLoaderConfig = new ImageLoaderOptions.Builder(mRightImageView, url).imageRadiusPx(30).build();
        ImageLoaderManager.getInstance().showImage(imageLoaderConfig);
    }


    public void hideRightBitmap() {
        mRightImageView.setVisibility(View.GONE);
    }

    /**
     * Not a plain getter: it also makes the right image visible and resizes it to 45dp by 45dp
     * before returning it.
     */
    public ImageView getRightImageView() {
        mRightImageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = mRightImageView.getLayoutParams();
        params.width = DisplayUtil.dip2px(45);
        params.height = DisplayUtil.dip2px(45);
        mRightImageView.setLayoutParams(params);
        return mRightImageView;
    }

    /**
     * The null check covers edit mode, where no views exist. Otherwise a left image the
     * constructor hid is shown again.
     */
    public void setLeftImage(int resId) {
        if (mLeftImageView != null) {
            if (mLeftImageView.getVisibility() == View.GONE)
                mLeftImageView.setVisibility(View.VISIBLE);
            mLeftImageView.setImageResource(resId);
        }
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public void showRightText(String text) {
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(text);
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public void hideRightText() {
        mRightTextView.setVisibility(View.GONE);
    }

    public void setLeftText(String text) {
        mLeftTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    /**
     * Setting the subtitle also makes it visible.
     */
    public void setLeftSmallText(String text) {
        mLeftSmallTextView.setText(text);
        mLeftSmallTextView.setVisibility(View.VISIBLE);
    }

    public void setLeftSmallTextColor(int color) {
        mLeftSmallTextView.setTextColor(color);
    }

    public void setLeftSmallTextSize(float size) {
        mLeftSmallTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public TextView getLeftSmallTextView() {
        return mLeftSmallTextView;
    }

    public RelativeLayout getBgView() {
        return mBgView;
    }

    /**
     * 1 代表显示，其他值代表不显示
     *
     * @param arrowVisible
     */
    public void setArrowVisible(int arrowVisible) {
        // Any value other than 1 makes the arrow INVISIBLE, which keeps its space, whereas the
        // showArrow attribute and setRightCheckBox use GONE.
        if (arrowVisible == 1) {
            mTextArrow.setVisibility(View.VISIBLE);
        } else {
            mTextArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The arrow is a TextView drawn by its background. Clearing the text leaves only the arrow
     * image, while the text size still sets its line height.
     */
    public void setArrowBack() {
        mTextArrow.setText("");
        mTextArrow.setTextSize(ResourceUtil.getFloatFromResource(R.dimen.text_size_10));
        mTextArrow.setBackgroundResource(R.drawable.icon_right_arrow);
    }

    /**
     * Unlike setArrowBack and setArrowNew(int, int), both single-argument setArrowNew forms also
     * make the arrow visible.
     */
    public void setArrowNew(int resId) {
        mTextArrow.setVisibility(View.VISIBLE);
        mTextArrow.setBackgroundResource(resId);
        mTextArrow.setText("");
        mTextArrow.setTextSize(ResourceUtil.getFloatFromResource(R.dimen.text_size_16));
    }

    public void setArrowNew(Drawable db) {
        mTextArrow.setVisibility(View.VISIBLE);
        mTextArrow.setBackgroundDrawable(db);
        mTextArrow.setText("");
        mTextArrow.setTextSize(ResourceUtil.getFloatFromResource(R.dimen.text_size_16));
    }

    /**
     * The second argument is a string resource shown as text over the arrow background, and
     * visibility is left as it is. setTextAppearance runs first because it resets color and size,
     * which are then set explicitly.
     */
    public void setArrowNew(int resId, int redId) {
        mTextArrow.setBackgroundResource(resId);
        mTextArrow.setText(redId);
        mTextArrow.setTextAppearance(mContext, android.R.style.TextAppearance);
        mTextArrow.setTextColor(ResourceUtil.getColor(R.color.black_de000000));
        mTextArrow.setTextSize(ResourceUtil.getFloatFromResource(R.dimen.text_size_12));
    }

    public void setRightTextView(int resid) {
        // 0 is ignored. Otherwise the drawable is placed at the right end of the text, and the
        // other compound drawable slots are set to null.
        if (resid == 0) return;
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                mContext.getResources().getDrawable(resid),
                null);
    }

    public void setRightTextView(String textV) {
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setTextColor(ResourceUtil.getColor(R.color.gray_610));
        // Null or empty input shows an empty string, and each call also sets the text color to
        // gray_610.
        mRightTextView.setText(TextUtils.isEmpty(textV) ? "" : textV);
    }

    /**
     * A null drawable clears the right compound drawable while the text view is still shown.
     */
    public void setRightTextView(Drawable drawable) {
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable,
                null);
    }

    /**
     * The checkbox takes the arrow's place: the arrow is set GONE and the checkbox is shown with
     * the given state.
     */
    public void setRightCheckBox(boolean state) {
        mTextArrow.setVisibility(View.GONE);
        mRightCheckView.setVisibility(View.VISIBLE);
        mRightCheckView.setChecked(state);
    }

    public CheckBox getRightCheckView() {
        return mRightCheckView;
    }

    public void setBackgroundStyle(BackgroundStyle style) {
        setBg(style.ordinal());
    }

    /**
     * Maps 0 to 3 onto the top, middle, bottom and individual cell drawables in BackgroundStyle
     * order; any other value uses middle_cell_normal.
     */
    private void setBg(int bg) {
        switch (bg) {
            case 0:
                mBgView.setBackgroundResource(R.drawable.top_cell);
                break;
            case 1:
                mBgView.setBackgroundResource(R.drawable.middle_cell);
                break;
            case 2:
                mBgView.setBackgroundResource(R.drawable.bottom_cell);
                break;
            case 3:
                mBgView.setBackgroundResource(R.drawable.individual_cell);
                break;
            default:
                mBgView.setBackgroundResource(R.drawable.middle_cell_normal);
                break;
        }
    }
}
