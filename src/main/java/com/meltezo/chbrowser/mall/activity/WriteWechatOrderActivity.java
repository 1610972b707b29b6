/*
 * Sets up a withdrawal account by binding a WeChat account and entering a real name and ID number.
 * The launch bundle supplies any existing binding, prefill values, and whether changing the
 * binding is allowed along with the message shown when it is not. The presenter validates both
 * text fields together and reports through setInputOk, and a bind result arrives in setWechatInfo,
 * which replaces the stored avatar, nickname and open id. Save is enabled only when the input is
 * valid and an open id is present. A successful save ends in onSucessed, which closes the screen.
 */
package com.meltezo.chbrowser.mall.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.mall.R;
import com.meltezo.chbrowser.mall.contract.WriteWechatOrderContract;
import com.meltezo.chbrowser.mall.presenter.WriteWechatOrderPresenter;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.widget.alert.UIAlertView;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.view.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

@Route(path = "/mall/WriteWechatOrderActivity")
public class WriteWechatOrderActivity extends BaseActivity<WriteWechatOrderContract.Presenter> implements WriteWechatOrderContract.View, View.OnClickListener {

    public static final String ACTION_WECHAT_ORDER_FINISH = "com.huoguo.WechatOrderFinish";

    private ClearableEditText mEtName;
    private ClearableEditText mEtIdCard;

    private RadiusTextView mBtnSave;
    private boolean mInputOk;
    private ImageView mIvAvatar;
    private TextView mTvNikeName;
    private TextView mTvChangeWechat;
    private String mProductId;
    /**
     * A non-empty open id is what counts as bound here; it decides both the row display and
     * whether save can be enabled.
     */
    private String mWechatOpenId;
    private String mWechatNickname;
    private String mWechatAvatar;
    private String mRealName;
    private String mIdNumber;
    /**
     * Fixed at launch from the bundle; when false, tapping the row shows mMessage instead of
     * starting a bind.
     */
    private boolean mCanChangeWechat;
    private String mMessage;

    @Override
    protected void updateContent() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_write_wechat_order;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mProductId = bundleParams.getString("productId", "");
        // These extras are read without defaults and stay null when absent, which is why the
        // checks below go through StringUtil.isNotEmpty. A missing canChangeWechat reads as false.
        mWechatOpenId = bundleParams.getString("wechatOpenId");
        mWechatNickname = bundleParams.getString("wechatNickname");
        mWechatAvatar = bundleParams.getString("wechatAvatar");
        mRealName = bundleParams.getString("realName");
        mIdNumber = bundleParams.getString("idNumber");
        mCanChangeWechat = bundleParams.getBoolean("canChangeWechat");
        mMessage = bundleParams.getString("message");
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCanNext();
    }

    @Override
    protected void initUiAndListener() {
        mEtName = $(R.id.et_name);
        mEtIdCard = $(R.id.et_idcard);
        mBtnSave = $(R.id.btn_save);
        mBtnSave.setSelected(false);
        mBtnSave.setEnabled(false);
        mIvAvatar = $(R.id.iv_avatar);
        mTvNikeName = $(R.id.tv_nike_name);
        mTvChangeWechat = $(R.id.tv_change_wechat);
        // Both fields' change streams go to the presenter together, and it reports one combined
        // result through setInputOk.
        getPresenter().textChangeValid(RxTextView.textChanges(mEtName),
                RxTextView.textChanges(mEtIdCard));
        mBtnSave.setOnClickListener(this);
        $(R.id.rl_wechat).setOnClickListener(this);
        if (StringUtil.isNotEmpty(mWechatOpenId)) {
            setBindWechaView(mWechatAvatar, mWechatNickname);
        } else {
            setUnbindWechatView();
        }

        // Prefilling through setText fires the text watchers, so the change streams passed above
        // also see the prefilled name and ID.
        if (StringUtil.isNotEmpty(mRealName)) {
            mEtName.setText(mRealName);
        }

        if (StringUtil.isNotEmpty(mIdNumber)) {
            mEtIdCard.setText(mIdNumber);
        }

        // While the keyboard is open, both the description block and the save button are hidden to
        // free space. Both are shown again when it closes.
        SoftKeyBoardUtils.getInstance().setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                $(R.id.ll_desc).setVisibility(View.GONE);
                mBtnSave.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                $(R.id.ll_desc).setVisibility(View.VISIBLE);
                mBtnSave.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setWechatInfo(String wechatAvatar, String wechatNickname, String openId) {
        mWechatAvatar = wechatAvatar;
        mWechatNickname = wechatNickname;
        mWechatOpenId = openId;
        if (StringUtil.isNotEmpty(mWechatOpenId)) {
            setBindWechaView(mWechatAvatar, mWechatNickname);
            checkCanNext();
        } else {
            setUnbindWechatView();
            checkCanNext();
        }
    }

    public void setBindWechaView(String wechatAvatar, String wechatNickname) {
        mTvChangeWechat.setText("变更绑定");
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvAvatar,
                wechatAvatar, com.meltezo.commonbusiness.R.drawable.icon_user_default).isCircle().build());
        mTvNikeName.setText(wechatNickname);
        mTvNikeName.setTextColor(ResourceUtil.getColor(R.color.gray_7_323232));
    }

    public void setUnbindWechatView() {
        mTvChangeWechat.setText("绑定");
        mIvAvatar.setImageResource(R.drawable.icon_wechat);
        mTvNikeName.setText("未绑定微信号");
        mTvNikeName.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
    }

    @Override
    public void setInputOk(boolean temp) {
        mInputOk = temp;
        checkCanNext();
    }

    @Override
    public void checkCanNext() {
        // Both conditions are needed. For example, valid name and ID with no open id still leaves
        // the button disabled, and so does a bound account with invalid input.
        if (mInputOk && StringUtil.isNotEmpty(mWechatOpenId)) {
            mBtnSave.setSelected(true);
            mBtnSave.setEnabled(true);
        } else {
            mBtnSave.setSelected(false);
            mBtnSave.setEnabled(false);
        }
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "提现账户";
    }

    @Nullable
    @Override
    protected WriteWechatOrderContract.Presenter createPresenter() {
        return new WriteWechatOrderPresenter();
    }

    @Override
    public void onSucessed() {
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_wechat) {
            // This flag is never refreshed here, so after one bind on this screen further rebinds
            // remain allowed until it is relaunched.
            if (mCanChangeWechat) {
                getPresenter().bindWechat();
            } else {
                new UIAlertView(this)
                        .setMessage(mMessage)
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500))
                        .show();
            }
        } else if (v.getId() == R.id.btn_save) {
            // Sends the current field text as typed together with the stored open id and nickname.
            // The button can only be tapped when checkCanNext enabled it.
            getPresenter().saveAndWithdraw(mProductId, mEtName.getText().toString(),
                    mEtIdCard.getText().toString(), mWechatOpenId, mWechatNickname);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the singleton's keyboard listener so it no longer holds or calls this finished
        // activity.
        SoftKeyBoardUtils.getInstance().cleanListener();
    }
}
