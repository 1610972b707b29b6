/*
 * Draws a mine-cart animation on a canvas: a background, a row of evenly spaced coins and a cart
 * that rolls left to right, hiding each coin once it passes it. start lays out the coins and
 * launches an RxJava timer that ticks every 15 ms on the main thread; each tick runs
 * calculateCoordinate, which moves the cart according to mStatus and redraws. The status stays
 * DIGGING until the cart's centre reaches mCompleteX, then turns COMPLETE, where the cart shakes
 * in place until goOn lets it roll on to mEndX and DONE. pause and resume freeze and restore that
 * flow, each status change goes to the DigListener, and all sizes scale from a 355-unit design
 * width.
 */
package com.meltezo.chbrowser.landing.treasure.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.chbrowser.landing.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Deprecated
public class DigTreasureAnimView extends View {

    /**
     * 挖掘状态
     */
    public static final int STATUS_PREPARE = 0;//准备阶段
    public static final int STATUS_DIGGING = 1;//挖掘中
    public static final int STATUS_PAUSE = 2;//挖掘暂停
    public static final int STATUS_COMPLETE = 3;//挖掘完成
    public static final int STATUS_DONE = 5;//矿车走到终点

    private int mStatus;
    private Paint mPaint;
    private Rect mBgRect;
    private int mWidth;
    private int mHeight;
    private Bitmap mBmpBg;
    private Bitmap mBmpCoin;
    private Bitmap mBmpCarNull;
    private Bitmap mBmpCarHalf;
    private Bitmap mBmpCarFull;
    private Rect mCoinList[];//待赢金币列表
    private int mCoinSize;//金币大小
    private int mCoinNum;//待赢金币数
    private RectF mCarDstRect;
    private int mCarHeight;//矿车高
    private int mCarWidth;//矿车宽
    private float mStartX;//矿车起点X
    private float mEndX;//矿车的终点X
    private float mCompleteX;//矿车走到终点前,停车位置X
    /**
     * Chosen so the centre covers mStartX to mCompleteX in about mDuration ms of frames.
     */
    private float mCarMoveX;//矿车每帧移动距离X
    private float mCarMoveY;//矿车移动抖动距离Y
    private boolean mCarFull;//矿车是否满载
    private float mCarFullX;//矿车满载位置X
    private float mCarHalfX;//矿车半载位置X
    private Disposable mAnimDisposable;
    /**
     * Starts at 15 rather than 0 so the first shake reversal comes halfway through a 30-frame
     * swing, keeping the shake roughly centred on the resting line.
     */
    private long mShockTime = 15;//抖动帧数
    private int mFrameInterval = 15;//帧间隔
    private long mDuration = 4000;//动画时长
    private boolean mComplete;//一个循环是否结束
    private int mOldStatus;//记录暂停前状态
    private boolean mCarDown;//矿车是否下降（y轴移动方向）
    private boolean canGoOn;//是否可以开启下一轮挖掘，true：可以
    private DigListener mListener;

    public interface DigListener {
        void onStatusChange(int status);
    }

    public DigTreasureAnimView(Context context) {
        this(context, null);
    }

    public DigTreasureAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigTreasureAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResource();
        resetDrawData();
    }

    private void initResource() {
        mBmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_dig);
        mBmpCoin = BitmapFactory.decodeResource(getResources(), R.drawable.icon_coin_common);
        mBmpCarNull = BitmapFactory.decodeResource(getResources(), R.drawable.dig_car_null);
        mBmpCarHalf = BitmapFactory.decodeResource(getResources(), R.drawable.dig_car_half);
        mBmpCarFull = BitmapFactory.decodeResource(getResources(), R.drawable.dig_car_full);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Everything scales from a 355-wide design. At w = 355: car 35 x 33, coin 16, mStartX =
        // -17 (integer division), mEndX = 372, mCompleteX = 355 - 10 - 17 = 328, mCarMoveX = 345 /
        // 266 ≈ 1.3 px per frame (4000 / 15 truncates to 266), mCarMoveY = 0.2 px.
        mCarWidth = (int) (w / 355.f * 35);
        mCarHeight = (int) (w / 355.f * 33);
        mCoinSize = (int) (w / 355.f * 16);
        mStartX = -mCarWidth / 2;
        mEndX = w + mCarWidth / 2;
        mCompleteX = w - w / 355.f * 10 - mCarWidth / 2;
        mCarMoveX = (mCompleteX - mStartX) / (mDuration / mFrameInterval);
        mCarMoveY = w / 355.f * 3 / (15.f);
        // Resizing rebuilds the coin and cart rectangles, which also puts the cart back at its
        // start position.
        resetDrawData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to 55/355 of the given width, so a 355 px wide view is 55 px tall.
        int heightMeasure = MeasureSpec.makeMeasureSpec((int) (widthSize / 355.f * 55), MeasureSpec.EXACTLY);//动态计算高度
        setMeasuredDimension(widthMeasureSpec, heightMeasure);
    }

    private void resetDrawData() {
        // Twice the width can never be reached by the cart's right edge, so with no coins the cart
        // stays drawn empty.
        mCarHalfX = mWidth * 2;
        mCarFullX = mWidth * 2;
        mBgRect = new Rect(0, 0, mWidth, mHeight);
        //矿车初始位置
        mCarDstRect = new RectF(
                mStartX - mCarWidth / 2,//l
                mHeight / 2 - mCarHeight / 2,//t
                (mStartX - mCarWidth / 2) + mCarWidth,//r
                mHeight / 2 + mCarHeight / 2);//b

        if (mCoinList != null && mCoinList.length > 0) {
            // Coins split the width into coinNum + 1 equal gaps. With width 355 and 3 coins: gap
            // 88, centres 88, 176 and 264, and at coin size 16 mCarHalfX = 96 (first coin's right)
            // and mCarFullX = 272 (last coin's right).
            int totalLength = (int) (mWidth / (mCoinNum + 1.0f));
            for (int i = 0; i < mCoinList.length; i++) {
                Rect rect = new Rect(
                        totalLength * (i + 1) - mCoinSize / 2,//left
                        mHeight / 2 - mCoinSize / 2,//top
                        (totalLength * (i + 1) - mCoinSize / 2) + mCoinSize,//right
                        mHeight / 2 + mCoinSize / 2);//bottom
                mCoinList[i] = rect;
                // The last-coin check comes first, so with a single coin only mCarFullX is set and
                // the cart goes straight from empty to full.
                if (i + 1 == mCoinList.length) {
                    mCarFullX = rect.right;
                } else if (i == 0) {
                    mCarHalfX = rect.right;
                }
            }
        }
    }

    /**
     * 开始动画
     */
    private void startAnim() {
        // Disposing first keeps two timers from moving the cart twice per frame.
        if (mAnimDisposable != null) {
            mAnimDisposable.dispose();
        }
        Observable.interval(mFrameInterval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mAnimDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        calculateCoordinate();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (mAnimDisposable != null) {
                            mAnimDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 计算矿车和金币的坐标
     */
    private void calculateCoordinate() {
        switch (mStatus) {
            case STATUS_PREPARE:
            case STATUS_PAUSE:
            case STATUS_DONE:
                // In a non-moving status the first tick stops the timer; a new one is only made by
                // start or resume.
                if (mAnimDisposable != null) {
                    mAnimDisposable.dispose();
                    mAnimDisposable = null;
                }
                break;

            case STATUS_DIGGING:
                float newLeft = mCarDstRect.left + mCarMoveX;
                float newRight = mCarDstRect.right + mCarMoveX;
                mCarDstRect.left = newLeft;
                mCarDstRect.right = newRight;
                // Once the right edge passes the last coin, the top is raised once by 6/355 of the
                // width so the full cart bitmap is drawn taller.
                if (!mCarFull && mCarDstRect.right >= mCarFullX) {
                    float newTop = mCarDstRect.top - (mWidth / 355.f * 6);
                    mCarDstRect.top = newTop;
                    mCarFull = true;
                }
                // left + mCarWidth / 2 is the cart's centre. mComplete makes this fire only once
                // per round, so after goOn the cart keeps rolling past mCompleteX instead of
                // stopping again.
                if (!mComplete && mCarDstRect.left + mCarWidth / 2 >= mCompleteX) {
                    mComplete = true;
                    mStatus = STATUS_COMPLETE;
                    if (mListener != null) mListener.onStatusChange(mStatus);
                }
                // The centre reaching mEndX means the cart has fully left the right edge; the
                // timer stops and DONE is reported.
                if (mCarDstRect.left + mCarWidth / 2 >= mEndX) {
                    if (mAnimDisposable != null) {
                        mAnimDisposable.dispose();
                        mAnimDisposable = null;
                    }
                    mStatus = STATUS_DONE;
                    if (mListener != null) mListener.onStatusChange(mStatus);
                }
                invalidate();
                break;

            case STATUS_COMPLETE:
                // Moves the whole cart vertically by mCarMoveY per frame, keeping its height.
                // Starting upward, the first reversal comes after 16 steps (at mShockTime 30) and
                // later ones every 30 steps, so the cart swings between about 16 steps above and
                // 14 below its resting line, roughly 3 px each way at width 355.
                float newTop = mCarDstRect.top + (mCarDown ? mCarMoveY : -mCarMoveY);
                float newBottom = mCarDstRect.bottom + (mCarDown ? mCarMoveY : -mCarMoveY);
                mCarDstRect.top = newTop;
                mCarDstRect.bottom = newBottom;
                if (mShockTime % 30 == 0) mCarDown = !mCarDown;
                mShockTime += 1;
                // Reached when goOn ran while the view was paused in COMPLETE: resume restores
                // COMPLETE and this tick switches back to DIGGING and reports it.
                if (canGoOn) {
                    mStatus = STATUS_DIGGING;
                    if (mListener != null) mListener.onStatusChange(mStatus);
                }
                invalidate();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            canvas.drawBitmap(mBmpBg, mBgRect, mBgRect, mPaint);
            if (mCoinList != null && mCoinList.length > 0) {
                for (Rect rect : mCoinList) {
                    // A coin is drawn only while it lies fully right of the cart's right edge, so
                    // coins vanish as the cart reaches them.
                    if (rect != null && rect.right > mCarDstRect.right) {
                        canvas.drawBitmap(mBmpCoin, null, rect, mPaint);
                    }
                }
            }
            // The bitmap depends on how far the right edge has got: full past the last coin, half
            // past the first, empty before that.
            if (mCarDstRect.right >= mCarFullX) {
                canvas.drawBitmap(mBmpCarFull, null, mCarDstRect, mPaint);
            } else if (mCarDstRect.right >= mCarHalfX) {
                canvas.drawBitmap(mBmpCarHalf, null, mCarDstRect, mPaint);
            } else {
                canvas.drawBitmap(mBmpCarNull, null, mCarDstRect, mPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mCarDown and mOldStatus are not reset, so a new round may start its shake going down.
     */
    private void reset() {
        resetDrawData();
        mCarFull = false;
        mComplete = false;
        canGoOn = false;
        mShockTime = 15;
        mStatus = STATUS_PREPARE;
    }

    /**
     * 开始挖矿
     */
    public void start(int coinNum) {
        // Reloads the bitmaps if dismiss released them, so the view can be started again after a
        // dismiss.
        if (mBmpBg == null
                || mBmpCoin == null
                || mBmpCarNull == null
                || mBmpCarHalf == null
                || mBmpCarFull == null) initResource();
        mCoinNum = coinNum;
        // A count of 0 gives no coins and the cart stays empty; a negative count throws here. If
        // start runs before layout, onSizeChanged lays the coins out again once the size is known.
        mCoinList = new Rect[coinNum];
        reset();
        mStatus = STATUS_DIGGING;
        if (mListener != null) mListener.onStatusChange(mStatus);
        startAnim();
    }

    /**
     * 暂停挖矿
     */
    public void pause() {
        if (mStatus == STATUS_DIGGING || mStatus == STATUS_COMPLETE) {
            // The disposable is not cleared here; resume's startAnim disposes it again before
            // making a new timer.
            if (mAnimDisposable != null) mAnimDisposable.dispose();
            mOldStatus = mStatus;
            mStatus = STATUS_PAUSE;
            if (mListener != null) mListener.onStatusChange(mStatus);
        }
    }

    /**
     * 恢复挖矿
     */
    public void resume() {
        if (mStatus == STATUS_PAUSE) {
            // When called on the main thread, the first tick cannot run before the status is
            // restored below, so it does not see PAUSE and stop the new timer.
            startAnim();
            mStatus = mOldStatus;//恢复挖掘状态
            if (mListener != null) mListener.onStatusChange(mStatus);
        }
    }

    /**
     * 再挖一轮
     */
    public void goOn() {
        // Does nothing until the cart has reached mCompleteX. If the view is in COMPLETE, rolling
        // resumes on the next tick without a listener call; if it is paused, canGoOn lets the
        // COMPLETE branch switch to DIGGING after resume.
        if (mComplete) {
            if (mStatus == STATUS_COMPLETE) {
                mStatus = STATUS_DIGGING;
            }
            canGoOn = true;
        }
    }

    /**
     * Stops the timer and releases all five bitmaps; start reloads them, while drawing before that
     * fails inside onDraw's catch.
     */
    public void dismiss() {
        if (mAnimDisposable != null) {
            mAnimDisposable.dispose();
            mAnimDisposable = null;
        }
        if (mBmpBg != null) {
            mBmpBg.recycle();
            mBmpBg = null;
        }
        if (mBmpCoin != null) {
            mBmpCoin.recycle();
            mBmpCoin = null;
        }
        if (mBmpCarNull != null) {
            mBmpCarNull.recycle();
            mBmpCarNull = null;
        }
        if (mBmpCarHalf != null) {
            mBmpCarHalf.recycle();
            mBmpCarHalf = null;
        }
        if (mBmpCarFull != null) {
            mBmpCarFull.recycle();
            mBmpCarFull = null;
        }
    }

    /**
     * 获取挖矿状态
     */
    public int getStatus() {
        return mStatus;
    }

    public void setDigListener(DigListener listener) {
        this.mListener = listener;
    }
}
