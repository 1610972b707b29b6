package com.meltezo.player.base.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltezo.player.R;
import com.meltezo.player.base.player.IjkVideoView;

/**
 * 控制器基类：加载 getLayoutId() 的布局（封面 player_thumb，播放按钮 iv_play），
 * 持有播放器并定时刷新进度
 */
public abstract class BaseVideoController extends FrameLayout implements View.OnClickListener {

    protected View mControllerView;
    protected ImageView mThumb;
    protected ImageView mPlay;
    protected int mPlaceHolder;
    protected IjkVideoView mMediaPlayer;
    protected int mCurrentPlayState;
    protected View.OnClickListener mPlayerClickListener;

    /**
     * Refreshes the progress every second until it is removed. Posting it again while it runs
     * (each time playing starts) still leaves one refresh.
     */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            removeCallbacks(this);
            postDelayed(this, 1000);
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    /**
     * 刷新进度，返回当前播放位置
     */
    protected abstract int setProgress();

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        mThumb = mControllerView.findViewById(R.id.player_thumb);
        mPlay = mControllerView.findViewById(R.id.iv_play);
        // The pure controller has no play button.
        if (mPlay != null) {
            mPlay.setOnClickListener(this);
        }
    }

    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    public void setPlaceHolder(int placeHolder) {
        mPlaceHolder = placeHolder;
    }

    public void setPlayRes(int playRes) {
        mPlay.setImageResource(playRes);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mPlayerClickListener = clickListener;
    }

    /**
     * Controllers without a title leave it out.
     */
    public void setTitle(String title) {
    }

    public void releaseHandler() {
        removeCallbacks(mShowProgress);
    }

    protected void doPauseResume() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    @Override
    public void onClick(View v) {
        doPauseResume();
    }
}
