/*
 * Draws a minimal player overlay: a loading spinner, a progress bar and a thumbnail that Glide can
 * load from a URL. getLayoutId and initView build the view, setPlayState switches which parts show
 * for each player state, and setProgress refreshes the bar from mMediaPlayer. setProgress also
 * reports a 0 to 100 figure to an optional OnProgressChangeListener. Taps only go to
 * mPlayerClickListener and do not pause or resume playback here.
 */
package com.meltezo.player.pure;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.player.R;
import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.base.listener.OnProgressChangeListener;
import com.meltezo.player.base.util.L;

/**
 * 纯净控制器
 */
public class PureVideoController extends BaseVideoController {

    private ProgressBar mLoading;
    private ProgressBar mProgressBar;

    public PureVideoController(@NonNull Context context) {
        super(context);
    }

    public PureVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Optional; while it is null, setProgress only updates the bar.
     */
    private OnProgressChangeListener onProgressChange;

    public void setOnProgressChange(OnProgressChangeListener onProgressChange) {
        this.onProgressChange = onProgressChange;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pureivideo_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // These lookups follow super.initView() because they read mControllerView.
        mLoading = mControllerView.findViewById(R.id.loading);
        mProgressBar = mControllerView.findViewById(R.id.progress);
        // Consuming every event makes sure ACTION_UP arrives. Only mPlayerClickListener hears
        // about the tap.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (null != mPlayerClickListener) {
                        mPlayerClickListener.onClick(v);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setPlayState(int playState) {
        // super.setPlayState is not called, so this switch is the whole of this override's state
        // handling. Prepared, paused and buffering only log.
        switch (playState) {
            case 0:
                L.e("STATE_IDLE");
                // Idle clears both progress layers and hides the bar, leaving the thumbnail
                // visible.
                mProgressBar.setProgress(0);
                mProgressBar.setSecondaryProgress(0);
                mProgressBar.setVisibility(GONE);
                mThumb.setVisibility(VISIBLE);
                break;
            case 1:
                L.e("STATE_PREPARING");
                mLoading.setVisibility(VISIBLE);
                break;
            case 2:
                L.e("STATE_PREPARED");
                break;
            case 3:
                L.e("STATE_PLAYING");
                // Playing posts the base class's mShowProgress runnable. It also hides the
                // thumbnail and spinner and shows the bar.
                post(mShowProgress);
                mThumb.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            case 4:
                L.e("STATE_PAUSED");
                break;
            case 6:
                L.e("STATE_BUFFERING");
                break;
            case 5:
                L.e("STATE_PLAYBACK_COMPLETED");
                // Completion removes the pending mShowProgress callback and zeroes both layers.
                // The bar itself stays visible.
                removeCallbacks(mShowProgress);
                mProgressBar.setProgress(0);
                mProgressBar.setSecondaryProgress(0);
                break;
            case -1:
                // 出错时隐藏进度条
                mProgressBar.setVisibility(GONE);
                break;
        }
    }

    public ImageView getThumb() {
        return mThumb;
    }

    /**
     * aPlaceHolder shows while the image loads, when the load fails, and as Glide's fallback when
     * url is null. The image is center-cropped into mThumb, and the request is tied to this view's
     * lifecycle.
     */
    public void setThumb(String url, int aPlaceHolder) {
        RequestOptions options = new RequestOptions()
                .placeholder(aPlaceHolder)
                .centerCrop()
                .error(aPlaceHolder).fallback(aPlaceHolder);
        Glide.with(this).load(url).apply(options).into(mThumb);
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
        if (mProgressBar != null) {
            int pos = 0;
            if (duration > 0) {
                // Computed in floating point so integer division does not give 0. For example,
                // 45000 ms of 90000 ms with max 1000 gives pos 500. A duration of zero or less
                // keeps pos at 0.
                pos = (int) (1.0 * position / duration * mProgressBar.getMax());
                mProgressBar.setProgress(pos);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // At 95 percent buffered or more, the secondary layer fills the bar. Otherwise it is
            // percent times 10, so 60 percent gives 600.
            if (percent >= 95) {
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
            } else {
                mProgressBar.setSecondaryProgress(percent * 10);
            }
            if (null != onProgressChange) {
                // Reports pos divided by 10, snapped to 100 from 90 up. So pos 500 reports 50 and
                // pos 910 reports 100.
                int n = pos / 10;
                if (n >= 90) {
                    n = 100;
                }
                onProgressChange.change(n);
            }
        }
        return position;
    }
}
