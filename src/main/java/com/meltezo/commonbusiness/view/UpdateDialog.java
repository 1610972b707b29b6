/*
 * Presents an app update prompt whose text comes from UpdateBean.getDesc() and whose single button
 * moves through idle, downloading, installable and retry states. The caller registers an
 * OnDownloadClickListener to start the download, then drives the UI through setProgress() and
 * onError(). The dialog never dismisses itself from the download button. Views are looked up in
 * onCreate, which runs on first show, so the progress methods need the dialog shown once before
 * they are called. Showing dims the host activity's window, and every dismiss restores it.
 */
package com.meltezo.commonbusiness.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.widget.radius.RadiusTextView;

/**
 * 更新弹窗
 */

public class UpdateDialog extends Dialog {
    /**
     * 上下文对象
     */
    private Activity mActivity;

    /**
     * 更新信息对象
     */
    private UpdateBean mUpdateBean;

    /**
     * 更新按钮
     */
    private RadiusTextView mBtnDownload;

    /**
     * 关闭按钮
     */
    private ImageView mIvClose;

    /**
     * 消息
     */
    private TextView mTvMessage;

    /**
     * 更新下载的进度条
     */
    private ProgressBar mProgressBar;

    /**
     * 下载的进度数字
     */
    private TextView mTvProgressText;

    /**
     * 下载下载的UI布局
     */
    private LinearLayout mProgressLayout;

    /**
     * bean must be non-null because its desc and flag are read in onCreate.
     */
    public UpdateDialog(@NonNull Activity activity, UpdateBean bean) {
        super(activity, R.style.CommonDialog);
        this.mActivity = activity;
        this.mUpdateBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside touches never close it, but the back key still can unless the flag makes the
        // dialog non-cancelable.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        initLayout();
        initUI();
        initListener();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnDownload = (RadiusTextView) findViewById(R.id.btn_update);
        mProgressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        mTvProgressText = (TextView) findViewById(R.id.tv_progress_text);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        /**
         * 显示更新信息
         */
        mTvMessage.setText(mUpdateBean.getDesc());

        /**
         * 更新类型为强制更新， 不可以关闭
         */
        if (mUpdateBean.getFlag() == 2) {
            // Flag 2 hides the close icon and blocks the back key, so the only way out is the
            // caller dismissing it, while any other flag leaves both available.
            mIvClose.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        /**
         * 销毁是设置屏幕高亮
         */
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });

        /**
         * 关闭按钮的点击事件
         */
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() already triggers the dismiss listener, which restores the activity
                // window, and the call below sets the same values again.
                UpdateDialog.this.dismiss();
                setScreenBgLight();
            }
        });

        /**
         * 更新按钮点击事件
         */
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing dismisses here, so the dialog stays open and setProgress() can show
                // download progress on it.
                if (mOnDownloadClickListener != null) {
                    mOnDownloadClickListener.onDownloadClick();
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * 显示提示并将屏幕设置为半透明
     */
    @Override
    public void show() {
        /**
         * 防止activity 已经退出，而 dialog还没有做消失处理
         */
        if (mActivity.isFinishing()) {
            // When the activity is finishing, the method returns before super.show(), so neither
            // the dialog nor the darkening is applied.
            return;
        }

        super.show();
        setScreenBgDarken();
    }

    /**
     * 将屏幕变暗
     */
    public void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 去除半透明效果
     */
    public void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 设置下载进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Exactly 100 switches to the install label. 1 to 99, and any value above 100, shows the
        // bar, e.g. 42 sets the bar to 42 and the label to read 42%. 0 or a negative value resets
        // to the upgrade label.
        if (progress == 100) {
            //100% 进度之后，提示用户安装
            mBtnDownload.setVisibility(View.VISIBLE);
            mBtnDownload.setText("立即安装");
            mProgressLayout.setVisibility(View.GONE);
        } else if (progress > 0) {
            //下载中，显示进度条
            mBtnDownload.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
            mTvProgressText.setText("下载中(" + progress + "%)");
        } else {
            //默认状态
            mBtnDownload.setVisibility(View.VISIBLE);
            mBtnDownload.setText("升级新版");
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下载出错处理
     */
    public void onError() {
        //恢复到初始状态，重试下载
        mBtnDownload.setVisibility(View.VISIBLE);
        // Same layout as setProgress(0) but with a retry label, so a new click on the button goes
        // back through OnDownloadClickListener.
        mBtnDownload.setText("重试");
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * 下载按钮的点击事件回调接口
     */
    private OnDownloadClickListener mOnDownloadClickListener;

    public void setDownloadClickListener(OnDownloadClickListener listener) {
        // Can be set before or after show, because the click handler reads the field at click
        // time.
        this.mOnDownloadClickListener = listener;
    }


    /**
     * 下载按钮的点击事件回调接口
     */
    public interface OnDownloadClickListener {
        /**
         * 下载按钮点击了
         */
        void onDownloadClick();
    }
}
