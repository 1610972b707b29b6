/*
 * Four-step font size picker built on a SeekBar with range 0 to 30, where each size constant maps
 * to a multiple of 10. Dragging is free, but on release the thumb snaps to the nearest step, the
 * matching label is highlighted and the listener receives the new size. setFont moves the thumb
 * and highlight from code without calling the listener.
 */
package com.meltezo.commonbusiness.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ResourceUtil;

public class FontSelectBar extends RelativeLayout {

    /**
     * Step indices 0 to 3; a step's seek bar position is its index times 10.
     */
    public static final int FONT_SMALL = 0;
    public static final int FONT_NORMAL = 1;
    public static final int FONT_BIG = 2;
    public static final int FONT_MOST = 3;

    private AppCompatSeekBar mSeekBar;
    private onFontChangeListener mListener;

    private TextView mTvSmall;
    private TextView mTvNormal;
    private TextView mTvBig;
    private TextView mTvMost;

    public FontSelectBar(Context context) {
        this(context, null);
    }

    public FontSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSelectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_font_select_bar, this);
        init();
    }

    /**
     * Expects one of the FONT_ constants; for example FONT_BIG puts the thumb at 20. The listener
     * is not notified. A value outside 0 to 3 still moves the thumb, clamped by SeekBar to its
     * range, but changes no label colour.
     */
    public void setFont(int font) {
        mSeekBar.setProgress(font * 10);
        setTextColor(font);
    }

    public void setOnFontChangeListener(onFontChangeListener listener) {
        mListener = listener;
    }

    private void init() {
        mSeekBar = findViewById(R.id.seekbar);
        // A max of 30 leaves ten raw positions between adjacent steps, so the thumb can rest
        // between labels until released.
        mSeekBar.setMax(FONT_MOST * 10);
        mTvSmall = findViewById(R.id.tv_small);
        mTvNormal = findViewById(R.id.tv_normall);
        mTvBig = findViewById(R.id.tv_big);
        mTvMost = findViewById(R.id.tv_most);

        // Nothing reacts while the thumb is moving; the size is decided only when tracking stops.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Example: a release at 14 gives 1.4, which rounds to FONT_NORMAL and moves the thumb
            // to 10; a release at 25 gives 2.5, which Math.round takes up to FONT_MOST at 30.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // snap the thumb to the nearest font step
                int font = Math.round(seekBar.getProgress() / 10f);
                mSeekBar.setProgress(font * 10);
                setTextColor(font);
                if (null != mListener) {
                    mListener.onFontChange(font);
                }
            }
        });
    }

    /**
     * Colours the selected label with the yellow resource and the other three gray; a value
     * matching no constant falls through the switch and leaves all colours as they were.
     */
    private void setTextColor(int font) {
        switch (font) {
            case FONT_SMALL:
                mTvSmall.setTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
                mTvNormal.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvBig.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvMost.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                break;
            case FONT_NORMAL:
                mTvSmall.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvNormal.setTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
                mTvBig.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvMost.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                break;
            case FONT_BIG:
                mTvSmall.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvNormal.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvBig.setTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
                mTvMost.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                break;
            case FONT_MOST:
                mTvSmall.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvNormal.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvBig.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                mTvMost.setTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
                break;
        }
    }

    /**
     * Called only after a user releases the thumb, with a value from 0 to 3.
     */
    public interface onFontChangeListener {

        void onFontChange(int font);

    }
}
