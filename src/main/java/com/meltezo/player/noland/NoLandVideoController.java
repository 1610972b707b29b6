/*
 * Draws a player overlay with a loading spinner and a thin bottom progress bar on top of
 * BaseVideoController. The overridden hooks work together: getLayoutId and initView build the
 * view, setPlayState switches which parts show for each player state, and setProgress refreshes
 * the bar from mMediaPlayer. A tap anywhere on the view toggles pause and resume. An optional
 * OnProgressChangeListener receives a rounded 0 to 100 figure each time setProgress runs.
 */
package com.meltezo.player.noland;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltezo.player.R;
import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.base.listener.OnProgressChangeListener;
import com.meltezo.player.base.util.L;

/**
 * 带进度条的控制器
 */

public class NoLandVideoController extends BaseVideoController {


    private ProgressBar mLoading;
    private ProgressBar mBottomProgress;

    /**
     * Optional; while it is null, setProgress only updates the bar and reports nothing.
     */
    private OnProgressChangeListener listener;

    public NoLandVideoController(@NonNull Context context) {
        super(context);
    }

    public NoLandVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoLandVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_noland_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // Returning true for every event keeps the gesture coming to this view up to ACTION_UP. On
        // that release the tap goes to mPlayerClickListener first and then toggles playback.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (null != mPlayerClickListener) {
                        mPlayerClickListener.onClick(v);
                    }
                    doPauseResume();
                }
                return true;
            }
        });
        // These lookups follow super.initView() because they read mControllerView. The spinner
        // starts at zero progress.
        mLoading = mControllerView.findViewById(R.id.loading);
        mBottomProgress = mControllerView.findViewById(R.id.bottom_progress);
        mLoading.setProgress(0);
    }


    /**
     * 设置播放状态
     *
     * @param playState 播放状态
     */
    @Override
    public void setPlayState(int playState) {
        // The base handling runs first; then each listed state, logged by name, adjusts the views.
        // Any state not listed changes nothing here.
        super.setPlayState(playState);
        switch (playState) {
            case 0:
                L.e("STATE_IDLE");
                // Idle clears both progress layers and hides the bar, so the thumbnail shows
                // alone.
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mBottomProgress.setVisibility(GONE);
                mThumb.setVisibility(VISIBLE);
                break;
            case 1:
                L.e("STATE_PREPARING");
                mLoading.setVisibility(VISIBLE);
                break;
            case 2:
                L.e("STATE_PREPARED");
                mPlay.setVisibility(GONE);
                break;
            case 3:
                L.e("STATE_PLAYING");
                // Playing posts the base class's mShowProgress runnable. It also replaces
                // thumbnail, play button and spinner with the bottom bar.
                post(mShowProgress);
                mThumb.setVisibility(GONE);
                mPlay.setVisibility(GONE);
                mBottomProgress.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            case 4:
                L.e("STATE_PAUSED");
                mPlay.setVisibility(VISIBLE);
                break;
            case 6:
                L.e("STATE_BUFFERING");
                break;
            case 5:
                L.e("STATE_PLAYBACK_COMPLETED");
                // Completion removes the pending mShowProgress callback before zeroing the bar. It
                // shows the play button so a click can retry.
                removeCallbacks(mShowProgress);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mPlay.setVisibility(VISIBLE);
                break;
            case -1:
                // 出错时隐藏进度条
                mBottomProgress.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected int setProgress() {
        //ProgressBar显示进度
        int position = 0;
        // With no player this returns 0 and leaves the bar untouched.
        if (null == mMediaPlayer) {
            return position;
        }
        position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mBottomProgress != null) {
            int pos = 0;
            if (duration > 0) {
                // Scales position to the bar's max in floating point, so integer division does not
                // truncate it to 0. For example, 30000 ms of 120000 ms with max 1000 gives pos
                // 250. A duration of zero or less leaves the bar unchanged and pos at 0.
                pos = (int) (1.0 * position / duration * mBottomProgress.getMax());
                mBottomProgress.setProgress(pos);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // At 85 percent buffered or more, the secondary layer fills the whole bar. Below that
            // it is percent times 10, so 40 percent gives 400.
            if (percent >= 85) {
                mBottomProgress.setSecondaryProgress(mBottomProgress.getMax());
            } else {
                mBottomProgress.setSecondaryProgress(percent * 10);
            }
            if (null != listener) {
                // The listener gets pos divided by 10, snapped to 100 from 90 up. So pos 250
                // reports 25 and pos 905 reports 100.
                int n = pos / 10;
                if (n >= 90) {
                    n = 100;
                }
                listener.change(n);
            }
        }
        return position;
    }

    public ImageView getThumb() {
        return mThumb;
    }


    @Override
    public void onClick(View v) {
        // In the state logged as playback completed (5), a click restarts through retry(). Any
        // other state toggles pause and resume.
        if (mCurrentPlayState == 5) {
            mMediaPlayer.retry();
        } else {
            doPauseResume();
        }
    }



    /**
     * Raises the spinner and then the bottom bar; if they share a parent, the bar ends up on top.
     * Either one is skipped if initView has not found it.
     */
    public void frontLoadingView() {
        if (null != this.mLoading) {
            this.mLoading.bringToFront();
        }
        if (null != mBottomProgress) {
            mBottomProgress.bringToFront();
        }
    }


}
