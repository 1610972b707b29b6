/*
 * Wraps an IjkVideoView and a StandardVideoController in one ready-made FrameLayout. Construction
 * inflates the layout, reads the MeltezoVideoView styled attributes, and then links the controller
 * to the video view. The player config auto-rotates and enables caching. The public methods pass
 * calls on to the video view or the controller. After release() the video view reference is null,
 * so the methods that check it do nothing or return false.
 */
package com.meltezo.player.standard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltezo.player.R;
import com.meltezo.player.base.listener.OnVideoViewStateChangeListener;
import com.meltezo.player.base.player.IjkVideoView;
import com.meltezo.player.base.player.PlayerConfig;

/**
 * 标准的播放器，继承于FrameLayout，适合于直接应用
 */

public class StandardVideoView extends FrameLayout {

    private int themeColor;
    private int mPlaceHolder;
    private int playRes;
    private int pauseRes;

    private IjkVideoView vVideoView;
    private StandardVideoController standardVideoController;

    /**
     * Fallbacks for when the layout gives no themeColor or placeHolder attribute.
     */
    private int defaultThemeColor = Color.parseColor("#80000000");
    private int defaultPlaceHolder = R.drawable.bg_default_placeholder;

    /**
     * Inflating first lets initView find the video view. Attributes are parsed before initView
     * because playRes and mPlaceHolder are handed to the controller there.
     */
    public StandardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_standard_video, this);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MeltezoVideoView, defStyleAttr, 0);
        parseAttributes(array);
        initView(context);
    }

    public StandardVideoView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, with defStyleAttr
        // 0.
        this(context, null);
    }

    public StandardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        vVideoView = findViewById(R.id.ijk_video_view);
        standardVideoController = new StandardVideoController(context);
        standardVideoController.setPlayRes(playRes);
        standardVideoController.setPlaceHolder(mPlaceHolder);
        vVideoView.setVideoController(standardVideoController);
        PlayerConfig config = new PlayerConfig
                .Builder()
                .autoRotate()
                .enableCache()
                .build();
        vVideoView.setPlayerConfig(config);
    }

    /**
     * Missing attributes fall back to the default fields, and to the bundled play icon for both
     * play and pause. The array is recycled here, so it must not be read after this call.
     */
    private void parseAttributes(TypedArray array) {
        themeColor = array.getColor(R.styleable.MeltezoVideoView_themeColor, defaultThemeColor);
        mPlaceHolder = array.getResourceId(R.styleable.MeltezoVideoView_placeHolder, defaultPlaceHolder);
        playRes = array.getResourceId(R.styleable.MeltezoVideoView_play_res, R.mipmap.ic_action_play_arrow);
        pauseRes = array.getResourceId(R.styleable.MeltezoVideoView_pause_res, R.mipmap.ic_action_play_arrow);
        array.recycle();
    }

    public void setTitle(String title) {
        if (null != vVideoView) {
            vVideoView.setTitle(title);
        }
    }

    /**
     * Unlike most methods here it does not check for release. It goes straight to the controller,
     * which this class never clears.
     */
    public void setThumb(String url) {
        standardVideoController.setThumb(url);
    }

    public void setUrl(String url) {
        if (null != vVideoView) {
            vVideoView.setUrl(url);
        }
    }

    public void play() {
        if (null != vVideoView) {
            vVideoView.start();
        }
    }

    public void pause() {
        if (null != vVideoView) {
            vVideoView.pause();
        }
    }

    public void addVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        if (null != vVideoView) {
            vVideoView.addOnVideoViewStateChangeListener(listener);
        }
    }

    public void setClickListener(View.OnClickListener aClickListener) {
        if (standardVideoController != null) {
            standardVideoController.setClickListener(aClickListener);
        }
    }

    /**
     * Returns false once released.
     */
    public boolean isFullScreen() {
        return null != vVideoView && vVideoView.isFullScreen();
    }

    public IjkVideoView getVideoView() {
        return vVideoView;
    }

    public boolean onBackPressed() {
        return null != vVideoView && vVideoView.onBackPressed();
    }


    public StandardVideoController getVideoController() {
        return standardVideoController;
    }

    /**
     * Listeners are cleared before the player and its handler are released. vVideoView is then
     * nulled, so later null-checked calls, including a second release, do nothing.
     */
    public void release() {
        if (null != vVideoView) {
            vVideoView.clearOnVideoViewStateChangeListeners();
            vVideoView.release();
            vVideoView.releaseHandler();
            vVideoView = null;
        }
    }
}
