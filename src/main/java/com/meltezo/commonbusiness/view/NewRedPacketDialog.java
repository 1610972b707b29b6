/*
 * Shows a centered red-packet offer that cannot be cancelled, created through Builder.with(...).
 * Its content follows the type: TYPE_NO_MASTER shows a bundled icon and a fixed title, while
 * TYPE_HAS_MASTER shows the given nickname and a circular avatar loaded from a URL. onCreate sizes
 * the window, fills the views with a built-in HTML description, and then asks for the remote
 * config, whose text for that type replaces the description when it is non-blank. The open button
 * forwards to a RedPacketClickListener and then closes the dialog; the close button only closes
 * it. show() darkens the activity window, and dismissal restores it.
 */
package com.meltezo.commonbusiness.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.ViewUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.net.manager.result.CommonSubscriber;

/**
 * Description:  新用户领取红包弹框
 * <p>
 * 无师徒关系：首次弹窗类型，显示默认图标
 * <p>
 * 有师徒关系：师徒弹窗类型，显示师傅昵称和头像
 * <p>
 * 描述文案由后台配置下发，未下发时使用默认文案
 */
public class NewRedPacketDialog extends Dialog implements View.OnClickListener {

    /**
     * Any other type value takes the default branches: title, avatar and nickname stay as the
     * layout defines them, and no config text is chosen.
     */
    public static final int TYPE_NO_MASTER = 0;
    public static final int TYPE_HAS_MASTER = 1;

    private Activity mActivity;
    private RedPacketClickListener mListener;

    /**
     * Kept as a field because the config callback writes to it after initUIAndListener has
     * returned.
     */
    private TextView mTvDesc;

    private int mType;
    private String mAvatarUrl;
    private String mNickName;

    /**
     * Private, so instances come only from Builder.build().
     */
    private NewRedPacketDialog(@NonNull Activity activity, int type, String avaterUrl, String nickName) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        mType = type;
        mAvatarUrl = avaterUrl;
        mNickName = nickName;
    }

    public static class Builder {
        private Activity activity;
        /**
         * Defaults to 0, which is TYPE_NO_MASTER, when setType is not called.
         */
        private int type;
        /**
         * Defaults to an empty string, not null, so a TYPE_HAS_MASTER dialog built without
         * setMaster passes empty strings to setText and to the image loader.
         */
        private String avatarUrl = "";
        private String nickName = "";

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder with(@NonNull Activity activity) {
            return new Builder(activity);
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setMaster(String avatarUrl, String nickName) {
            this.avatarUrl = avatarUrl;
            this.nickName = nickName;
            return this;
        }

        public NewRedPacketDialog build() {
            return new NewRedPacketDialog(activity, type, avatarUrl, nickName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelling off, only the close button, or the open button when a listener is set,
        // can close the dialog.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_red_packet);
        initLayout();
        initUIAndListener();
    }

    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    private void initUIAndListener() {
        Button ivClose = findViewById(R.id.iv_close);
        ViewUtil.expandTouchArea(ivClose);
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        TextView tvNikeName = findViewById(R.id.tv_nike_name);
        TextView tvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
        ImageView ivOpen = findViewById(R.id.iv_open);

        switch (mType) {
            case TYPE_NO_MASTER:
                tvNikeName.setVisibility(View.GONE);
                tvTitle.setText("你有1个新人红包待领");
                ivAvatar.setImageResource(R.drawable.icon_redpacket_logo);
                break;
            case TYPE_HAS_MASTER:
                tvNikeName.setVisibility(View.VISIBLE);
                tvNikeName.setText(mNickName);
                tvTitle.setText("邀请你为徒弟领红包");

                // Loads the avatar through the default options with the circle option on, passing
                // icon_user_default as the drawable argument.
                ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivAvatar, mAvatarUrl, R.drawable.icon_user_default).isCircle().build());
                break;
            default:
                break;

        }

        // The built-in text appears at once, so the description is never blank while the config
        // loads; Html.fromHtml turns the font tags into colored spans.
        String desc = "<font color='#FDE96D'>随机现金</font><font color='#ffffff'>元 立即提现</font>";
        mTvDesc.setText(Html.fromHtml(desc));

        ivClose.setOnClickListener(this);
        ivOpen.setOnClickListener(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });

        // Runs last, after mTvDesc has been assigned, because the callback writes into it.
        setDesc();
    }

    private void setDesc() {
        // Nothing here ties the subscription to the dialog's lifetime, so the result may arrive
        // after dismissal and update a view that is no longer on screen.
        CommonRepository.getInstance().getConfig().subscribe(new CommonSubscriber<ConfigBean>() {
            @Override
            public void onWebReturnSuccess(ConfigBean configBean) {
                if (mTvDesc != null && configBean != null) {
                    String desc = "";
                    // The type decides which config text is used; for example, TYPE_HAS_MASTER
                    // reads getRegGuideInviteText.
                    switch (mType) {
                        case TYPE_NO_MASTER:
                            desc = configBean.getRegGuideFirstText();
                            break;
                        case TYPE_HAS_MASTER:
                            desc = configBean.getRegGuideInviteText();
                            break;
                        default:
                            break;
                    }
                    // Only text that StringUtil.isNotSpace accepts replaces the built-in
                    // description; it is parsed as HTML, so it can carry the same font tags.
                    if (StringUtil.isNotSpace(desc)) {
                        mTvDesc.setText(Html.fromHtml(desc));
                    }
                }
            }
        });
    }

    public void setOnRedPacketClickListener(RedPacketClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Open closes the dialog only when a listener is set; otherwise the tap does nothing, and
        // the close button is the only exit.
        if (v.getId() == R.id.iv_open) {
            if (mListener != null) {
                mListener.onRedPacketClick();
                dismiss();
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Returning early also skips the darkening, so a finishing or missing activity is never
        // left darkened.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.show();
        setScreenBgDarken();
    }

    /**
     * 设置屏幕背景透明
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity
                .getWindow().getAttributes();
        // Sets the activity window to 40% opacity while the offer shows.
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 恢复屏幕亮度
     */
    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity
                .getWindow().getAttributes();
        // Returns the activity window to full opacity with fixed values.
        lp.alpha = 1.0f;
        lp.dimAmount = 1.0f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Called once per tap on the open button, just before the dialog closes.
     */
    public interface RedPacketClickListener {
        void onRedPacketClick();
    }
}
