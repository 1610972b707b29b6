/*
 * Bottom sheet dialog that shows a caller-chosen subset of five share targets and reports the
 * chosen one as an ITEM_ code through ShareItemClickListener. Instances come only from Builder,
 * which collects the activity, the item codes, an optional title and whether the cancel button is
 * shown. onCreate runs on the first successful show(); it binds the views, reveals and wires only
 * the requested items, then sets the dismiss and cancel handlers. show() refuses to display with
 * no items, and while the dialog is shown the host activity window is dimmed until dismissal
 * restores it.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.radius.RadiusTextView;

/**
 * 分享的dialog
 */
public
class ShareDialog extends Dialog implements View.OnClickListener {


    public interface ShareItemClickListener{
        void onShareItemClick(int position);
    }

    /**
     * Codes used both in the item array given to Builder and in the value passed to
     * onShareItemClick.
     */
    public static final int ITEM_WECHAT_SESSION = 0;
    public static final int ITEM_WECHAT_TIMELINE = 1;
    public static final int ITEM_QQ = 2;
    public static final int ITEM_QZONE = 3;
    public static final int ITEM_QR = 4;

    private LinearLayout mItemWechatSession;
    private LinearLayout mItemWechatTimeline;
    private LinearLayout mItemQQ;
    private LinearLayout mItemQzone;
    private LinearLayout mItemQR;
    private TextView mTvTitle;

    private RadiusTextView mBtnCancel;
    private Activity mActivity;
    private ShareItemClickListener mListener;
    private int[] mShareItmes;
    /**
     * Title and cancel flag default to empty and shown; the constructor overwrites both with the
     * Builder's values.
     */
    private String mTitle = "";
    private boolean mBtnCancelEnabel = true;

    /**
     * Private, so callers go through Builder.with(...).build().
     */
    private ShareDialog(@NonNull Activity context, int[] shareItmes, String title, boolean btnCancelEnabel) {
        super(context, R.style.CommonDialog);
        this.mActivity = context;
        this.mShareItmes = shareItmes;
        this.mTitle = title;
        this.mBtnCancelEnabel = btnCancelEnabel;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        initLayout();
        initUI();
        initListener();
    }

    private void initUI() {
        this.mTvTitle = (TextView) findViewById(R.id.title);
        this.mBtnCancel = (RadiusTextView) findViewById(R.id.btn_cancel);

        this.mItemWechatSession = (LinearLayout) findViewById(R.id.item_wechat_session);
        this.mItemWechatTimeline = (LinearLayout) findViewById(R.id.item_wechat_timeline);
        this.mItemQQ = (LinearLayout) findViewById(R.id.item_qq);
        this.mItemQzone = (LinearLayout) findViewById(R.id.item_qzone);
        this.mItemQR = (LinearLayout) findViewById(R.id.item_qr);

        initShareItem();


        // The title view is made visible only for a non-empty title; otherwise its visibility
        // stays as the layout sets it.
        if (!StringUtil.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        }
        mBtnCancel.setVisibility(mBtnCancelEnabel ? View.VISIBLE: View.GONE);
    }

    private void initShareItem(){
        // With a null or empty array the dialog dismisses itself before wiring any item; show()
        // already refuses to display in that case.
        if (this.mShareItmes == null || mShareItmes.length == 0) {
            dismiss();
            return;
        }

        // Each listed code makes its row visible and clickable. Unknown codes fall to default and
        // are ignored, and repeated codes just redo the same setup. For example, {ITEM_QQ,
        // ITEM_QR} enables only the QQ and QR rows, and rows not listed get no click listener.
        for(int item : mShareItmes){
            switch (item) {
                case ITEM_WECHAT_SESSION:
                    mItemWechatSession.setVisibility(View.VISIBLE);
                    mItemWechatSession.setOnClickListener(this);
                    break;
                case ITEM_WECHAT_TIMELINE:
                    mItemWechatTimeline.setVisibility(View.VISIBLE);
                    mItemWechatTimeline.setOnClickListener(this);
                    break;
                case ITEM_QQ:
                    mItemQQ.setVisibility(View.VISIBLE);
                    mItemQQ.setOnClickListener(this);
                    break;
                case ITEM_QZONE:
                    mItemQzone.setVisibility(View.VISIBLE);
                    mItemQzone.setOnClickListener(this);
                    break;
                case ITEM_QR:
                    mItemQR.setVisibility(View.VISIBLE);
                    mItemQR.setOnClickListener(this);
                    break;
                default:
                    break;
            }
        }
    }

    private void initListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });

        // Cancel only dismisses and reports nothing to the ShareItemClickListener.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    @Override public void show() {
        // Showing needs a live activity and at least one item; otherwise the call does nothing and
        // the background stays undimmed.
        if (!mActivity.isFinishing() && mShareItmes != null && mShareItmes.length > 0) {
            super.show();
            setScreenBgDarken();
        }
    }

    /**
     * 当dialog显示时，最好要使背景变暗。
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // The activity window, not the dialog, gets alpha 0.4; setScreenBgLight resets it to 1 on
        // dismiss.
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


    /**
     * Maps the clicked row id back to its ITEM_ code. Clicks are dropped if no listener has been
     * set.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.item_wechat_session) {
            if (mListener != null) mListener.onShareItemClick(ITEM_WECHAT_SESSION);
        }else if(v.getId() == R.id.item_wechat_timeline){
            if (mListener != null) mListener.onShareItemClick(ITEM_WECHAT_TIMELINE);
        }else if(v.getId() == R.id.item_qq){
            if (mListener != null) mListener.onShareItemClick(ITEM_QQ);
        }else if(v.getId() == R.id.item_qzone){
            if (mListener != null) mListener.onShareItemClick(ITEM_QZONE);
        }else if(v.getId() == R.id.item_qr){
            if (mListener != null) mListener.onShareItemClick(ITEM_QR);
        }
    }


    public static class Builder{
        private Activity activity;
        private int[] shareItmes;
        private String title = "";
        private boolean btnCancelEnabel = true;


        /**
         * Builder defaults are an empty title and a visible cancel button.
         */
        private Builder(Activity activity, int[] shareItmes) {
            this.activity = activity;
            this.shareItmes = shareItmes;
        }

        public static Builder with(@NonNull Activity activity, int[] shareItmes){
            return new Builder(activity, shareItmes);
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setBtnCancelEnable(boolean enable){
            this.btnCancelEnabel = enable;
            return this;
        }

        /**
         * Each build creates a new dialog that holds the same item array reference as the builder.
         */
        public ShareDialog build(){
            return new ShareDialog(activity, shareItmes, title, btnCancelEnabel);
        }
    }

    /**
     * May be set before or after showing, since onClick reads the field at click time.
     */
    public void setShareItemClickListener(ShareItemClickListener listener){
        this.mListener = listener;
    }
}
