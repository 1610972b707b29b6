// Stand-in for GSYVideoPlayer (com.shuyu, not served): a FrameLayout that plays a URL through android.media.MediaPlayer on a SurfaceView, with start, full-screen and lock buttons.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class GSYVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final int FULLSCREEN_ID = View.generateViewId();
    private static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, COMPLETE = 4, ERROR = 5;

    private final FrameLayout mThumbBox;
    private final TextView mTitle, mStart, mFullscreen, mLock;
    private GSYVideoOptionBuilder mOptions = new GSYVideoOptionBuilder();
    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private int mState = NORMAL;
    private boolean mLocked;
    /** Set on the small player while its full-screen copy shows, and on the copy. */
    private GSYVideoPlayer mFullPlayer, mSmallPlayer;
    private float mDownX;
    private int mDownPosition;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumbBox = new FrameLayout(context);
        addView(mThumbBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = addButton("", Gravity.TOP | Gravity.START);
        mStart = addButton("播放", Gravity.CENTER);
        mFullscreen = addButton("全屏", Gravity.BOTTOM | Gravity.END);
        mLock = addButton("锁定", Gravity.CENTER_VERTICAL | Gravity.START);
        mLock.setVisibility(GONE);
        mStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        mFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSmallPlayer != null) {
                    backFromWindowFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocked = !mLocked;
                mLock.setText(mLocked ? "解锁" : "锁定");
                mStart.setVisibility(mLocked ? GONE : VISIBLE);
                mFullscreen.setVisibility(mLocked ? GONE : VISIBLE);
                if (mOptions.mLockClickListener != null) {
                    mOptions.mLockClickListener.onClick(v, mLocked);
                }
            }
        });
    }

    private TextView addButton(String text, int gravity) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        button.setPadding(24, 12, 24, 12);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** Takes the options of GSYVideoOptionBuilder.build. */
    public void setUp(GSYVideoOptionBuilder options) {
        mOptions = options;
        mTitle.setText(options.mVideoTitle);
        mThumbBox.removeAllViews();
        if (options.mThumbImageView != null) {
            mThumbBox.addView(options.mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void startPlayLogic() {
        releasePlayer();
        mPlayer = new MediaPlayer();
        attachPlayer();
        try {
            mPlayer.setDataSource(mOptions.mUrl);
            mPlayer.prepareAsync();
            setState(PREPARING);
        } catch (Exception e) {
            setState(ERROR);
        }
    }

    private void clickStart() {
        if (mState == NORMAL) {
            mOptions.mCallBack.onClickStartIcon(mOptions.mUrl, mOptions.mVideoTitle, this);
            startPlayLogic();
        } else if (mState == ERROR) {
            mOptions.mCallBack.onClickStartError(mOptions.mUrl, mOptions.mVideoTitle, this);
            startPlayLogic();
        } else if (mState == PLAYING) {
            onVideoPause();
        } else if (mState == PAUSED || mState == COMPLETE) {
            mPlayer.start();
            setState(PLAYING);
        }
    }

    private void setState(int state) {
        mState = state;
        mStart.setText(state == PLAYING ? "暂停" : "播放");
        mThumbBox.setVisibility(state == PLAYING || state == PAUSED ? GONE : VISIBLE);
    }

    private void attachPlayer() {
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(PLAYING);
        mOptions.mCallBack.onPrepared(mOptions.mUrl, mOptions.mVideoTitle, this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(COMPLETE);
        mOptions.mCallBack.onAutoComplete(mOptions.mUrl, mOptions.mVideoTitle, this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(ERROR);
        return true;
    }

    public void onVideoPause() {
        if (mState == PLAYING) {
            mPlayer.pause();
            setState(PAUSED);
        }
    }

    public void onVideoResume() {
        if (mState == PAUSED) {
            mPlayer.start();
            setState(PLAYING);
        }
    }

    public void release() {
        releasePlayer();
        setState(NORMAL);
    }

    public View getFullscreenButton() {
        return mFullscreen;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullPlayer;
    }

    /** Plays on in a copy laid over the activity's content; statusBar hides the status bar (actionBar is not modelled). */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mFullPlayer != null || mSmallPlayer != null) {
            return;
        }
        Activity activity = (Activity) context;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        GSYVideoPlayer full = new GSYVideoPlayer(activity);
        full.setId(FULLSCREEN_ID);
        full.mSmallPlayer = this;
        mFullPlayer = full;
        full.takeOver(this);
        full.mTitle.setText(mOptions.mVideoTitle);
        full.mLock.setVisibility(mOptions.mNeedLockFull ? VISIBLE : GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOptions.mCallBack.onEnterFullscreen(mOptions.mUrl, mOptions.mVideoTitle, full);
    }

    /** Closes the full-screen copy in this activity, if one shows, and plays on in the small player. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = (Activity) context;
        View view = activity.findViewById(FULLSCREEN_ID);
        if (!(view instanceof GSYVideoPlayer)) {
            return false;
        }
        GSYVideoPlayer full = (GSYVideoPlayer) view;
        GSYVideoPlayer small = full.mSmallPlayer;
        small.takeOver(full);
        small.mFullPlayer = null;
        ((ViewGroup) full.getParent()).removeView(full);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        small.mOptions.mCallBack.onQuitFullscreen(small.mOptions.mUrl, small.mOptions.mVideoTitle, small);
        return true;
    }

    private void takeOver(GSYVideoPlayer from) {
        mOptions = from.mOptions;
        mPlayer = from.mPlayer;
        from.mPlayer = null;
        if (mPlayer != null) {
            attachPlayer();
        }
        setState(from.mState);
        from.setState(NORMAL);
    }

    /** Landscape opens full screen, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, true, true);
        } else if (mFullPlayer != null) {
            backFromWindowFull(activity);
        }
    }

    /** A horizontal drag seeks (in full screen, or when touch is enabled), slowed by the seek ratio. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked || (mSmallPlayer == null && !mOptions.mIsTouchWiget) || (mState != PLAYING && mState != PAUSED)) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownPosition = mPlayer.getCurrentPosition();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int duration = mPlayer.getDuration();
            int position = mDownPosition + (int) ((event.getX() - mDownX) * duration / Math.max(1, getWidth()) / mOptions.mSeekRatio);
            mPlayer.seekTo(Math.max(0, Math.min(position, duration)));
            mOptions.mCallBack.onTouchScreenSeekPosition(mOptions.mUrl, mOptions.mVideoTitle, this);
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
