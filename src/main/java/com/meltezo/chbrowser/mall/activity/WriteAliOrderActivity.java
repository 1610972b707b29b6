/*
 * Sets up a withdrawal account by binding an Ali account, optionally also collecting an ID card
 * number. The binding state is read from the UserSessionManager singleton each time, so the row
 * display and the save button follow the session rather than local fields. The presenter watches
 * the ID text through textChangeValid and reports validity back through setInputOk. Tapping the
 * binding row first asks MallRepository.checkAccount whether a change is allowed. If it is, the
 * presenter binds and later calls setAliInfo, and a successful save reaches onSucessed, which
 * closes the screen.
 */
package com.meltezo.chbrowser.mall.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.mall.R;
import com.meltezo.chbrowser.mall.contract.WriteAliOrderContract;
import com.meltezo.chbrowser.mall.presenter.WriteAliOrderPresenter;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.mall.MallRepository;
import com.meltezo.model.data.mall.bean.CheckAccountBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.widget.alert.UIAlertView;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;
import com.meltezo.widget.view.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

@Route(path = "/mall/WriteAliOrderActivity")
public class WriteAliOrderActivity extends BaseActivity<WriteAliOrderContract.Presenter> implements WriteAliOrderContract.View, View.OnClickListener {
    private ClearableEditText mEtIdCard;

    private RadiusTextView mBtnSave;
    /**
     * Last validity result pushed by the presenter through setInputOk; it is checked when save is
     * tapped, but checkCanNext ignores it when enabling the button.
     */
    private boolean mInputOk;
    private ImageView mIvAvatar;
    private TextView mTvNikeName;
    private RadiusTextView mTvChangeBind;
    private RelativeLayout mLlBind;
    private String mProductId;
    /**
     * Filled from the "shouldWriteIdCard" extra. When false, the ID section and save button are
     * hidden and a completed bind submits straight away from setAliInfo.
     */
    private boolean isIdCard;

    @Override
    protected void updateContent() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_write_ali_order;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // A missing productId becomes an empty string and a missing flag becomes false, so later
        // calls never receive null from these two extras.
        mProductId = bundleParams.getString("productId", "");
        isIdCard = bundleParams.getBoolean("shouldWriteIdCard", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding is stored in the session singleton, not here, so the button state is recomputed
        // whenever the screen returns to the foreground.
        checkCanNext();
    }

    @Override
    protected void initUiAndListener() {
        mEtIdCard = $(R.id.et_idcard);
        mBtnSave = $(R.id.tv_bind);
        // The button starts unselected and disabled; checkCanNext is the only place in this class
        // that turns it on.
        mBtnSave.setSelected(false);
        mBtnSave.setEnabled(false);
        mIvAvatar = $(R.id.iv_avatar_zfb);
        mTvNikeName = $(R.id.tv_nike_name_zfb);
        mTvChangeBind = $(R.id.tv_bind_zfb);
        mLlBind = $(R.id.ll_zfb);
        // The presenter subscribes to the text-change stream and answers asynchronously through
        // setInputOk.
        getPresenter().textChangeValid(RxTextView.textChanges(mEtIdCard));
        mBtnSave.setOnClickListener(this);
        mLlBind.setOnClickListener(this);
        mTvChangeBind.setOnClickListener(this);
        if (UserSessionManager.getInstance().getBindAli()) {
            setBindAliView(UserSessionManager.getInstance().getAliInfo().getAliImage(), UserSessionManager.getInstance().getAliInfo().getAliNickname());
        } else {
            setUnbindAliView();
        }
        // Without the ID requirement, all three ID-related views and the save button are hidden,
        // leaving only the binding row.
        if (!isIdCard) {
            $(R.id.tv_desc_id).setVisibility(View.GONE);
            $(R.id.rl_idcard).setVisibility(View.GONE);
            $(R.id.ll_desc_idcard).setVisibility(View.GONE);
            mBtnSave.setVisibility(View.GONE);
        }

        // Hides the save button while the soft keyboard is up and sets it visible again when the
        // keyboard closes.
        SoftKeyBoardUtils.getInstance().setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mBtnSave.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mBtnSave.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setAliInfo(String temp, String aliName) {
        if (UserSessionManager.getInstance().getBindAli()) {
            setBindAliView(temp, aliName);
            if (!isIdCard) {
                getPresenter().saveAndWithdraw(mProductId, "", mEtIdCard.getText().toString());
            }
            checkCanNext();
        } else {
            setUnbindAliView();
        }
    }

    public void setBindAliView(String temp, String aliName) {
        mTvChangeBind.setText("变更绑定");
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvAvatar, temp, com.meltezo.commonbusiness.R.drawable.icon_user_default).isCircle().build());
        // An empty nickname falls back to the current user id. For example, with aliName "" and
        // user id 42 the label shows "42". Any occurrence of the marker text is stripped from the
        // nickname before display.
        String nickname = StringUtil.isEmpty(aliName) ? (UserSessionManager.getInstance().getCurrentUserId() + "") : aliName;
        mTvNikeName.setText(nickname.contains("淘友") ? nickname.replace("淘友", "") : nickname);
        mTvChangeBind.getDelegate().setTextColor(ResourceUtil.getColor(R.color.black_212121));
        mTvChangeBind.setTextSize(14f);
        mTvChangeBind.getDelegate().setBackgroundColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
        $(R.id.iv_arrow_zfb).setVisibility(View.GONE);
    }

    public void setUnbindAliView() {
        mTvChangeBind.setText("绑定");
        mIvAvatar.setImageResource(R.drawable.icon_ali);
        mTvNikeName.setText("未绑定支付宝");
        mTvChangeBind.getDelegate().setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
        mTvChangeBind.getDelegate().setBackgroundColor(ResourceUtil.getColor(R.color.white));
        $(R.id.iv_arrow_zfb).setVisibility(View.VISIBLE);
    }

    @Override
    public void setInputOk(boolean temp) {
        mInputOk = temp;
        checkCanNext();
    }

    @Override
    public void checkCanNext() {
        // Enabled purely by the session binding flag, so a bound user with invalid ID text still
        // gets an enabled button and is stopped in onClick instead.
        boolean canNext = UserSessionManager.getInstance().getBindAli();
        mBtnSave.setSelected(canNext);
        mBtnSave.setEnabled(canNext);
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "设置提现帐号";
    }

    @Nullable
    @Override
    protected WriteAliOrderContract.Presenter createPresenter() {
        return new WriteAliOrderPresenter();
    }

    @Override
    public void onSucessed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both the whole row and its inner button go through the same server-side permission
        // check.
        if (v.getId() == R.id.ll_zfb || v.getId() == R.id.tv_bind_zfb) {
            checkAccount();
        } else if (v.getId() == R.id.tv_bind) {
            if (mInputOk) {
                // The empty second argument fills the name slot, which this screen does not
                // collect.
                getPresenter().saveAndWithdraw(mProductId, "", mEtIdCard.getText().toString());
            } else {
                CToast.error("身份证填写错误，请重新输入");
            }
        }
    }

    /**
     * A true result from the account check lets the presenter start binding. A false result only
     * shows a dialog with the rate-limit message, and nothing else changes.
     */
    private void checkAccount() {
        MallRepository.getInstance().checkAccount().subscribe(new CommonSubscriber<CheckAccountBean>() {
            @Override
            public void onWebReturnSuccess(CheckAccountBean checkAccount) {
                if (checkAccount.isResult()) {
                    //绑定支付宝
                    getPresenter().bindAli();
                } else {
                    new UIAlertView(WriteAliOrderActivity.this)
                            .setMessage("提现支付宝7天内只能更换1次。您最近已经更换过了，请过段时间再操作。如有疑问请联系客服。")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButtonTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500))
                            .show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard listener lives on a shared singleton, so it is cleared here to stop it
        // calling back into a destroyed activity.
        SoftKeyBoardUtils.getInstance().cleanListener();
    }
}
