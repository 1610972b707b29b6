/*
 * Lets the user set the account used for withdrawals, WeChat or Alipay. The WeChat binding, real
 * name, ID number, product id, whether WeChat may be rebound and a refusal message all come in the
 * bundle. refreshUI draws WeChat from these fields and Alipay from UserSessionManager. Binding
 * WeChat runs SDK authorization and then a server bind; if a product id was given, an order
 * follows and the user goes to the mall product list. Alipay first asks the server whether a
 * change is allowed, then signs, authorizes through the SDK and exchanges the auth code before
 * refreshing.
 */
package com.meltezo.chbrowser.mall.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.mall.R;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonbusiness.config.MallUrlConfig;
import com.meltezo.commonbusiness.sdk.AliPaySdkHelper;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.AliPay.AuthResult;
import com.meltezo.model.data.mall.MallRepository;
import com.meltezo.model.data.mall.bean.CheckAccountBean;
import com.meltezo.model.data.user.bean.AliInfoBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.mall.MallRouter;
import com.meltezo.widget.alert.UIAlertView;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;

@Route(path = "/mall/WithdrawWechatActivity")
public class WithdrawWechatActivity extends CommonActivity implements View.OnClickListener{
    /**
     * Product to order once WeChat is bound; empty when absent, and then binding places no order.
     */
    private String mProductId;
    private ImageView mIvAvatar;
    private ImageView mIvAliAvatar;
    private TextView mTvNikeName;
    private TextView mTvAliNikeName;
    private TextView mTvBind;
    private RadiusTextView mTvBindWechat;
    private RadiusTextView mTvBindAli;

    private String mIdNumber;
    private String mRealName;
    /**
     * OpenId of the bound WeChat account; refreshUI treats a non-empty value as bound.
     */
    private String mWechatOpenId;
    private String mWechatNickname;

    /**
     * 是否允许变更绑定的微信
     */
    private boolean mCanChangeWechat;
    /**
     * Text shown in a dialog when WeChat rebinding is not allowed.
     */
    private String mMessage;
    private String mWechatAvatar;

    @Override
    protected int initContentView() {
        return R.layout.activity_withdraw_wechat;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // The default makes mProductId empty rather than null when the key is missing; the other
        // strings stay null if absent.
        mProductId = bundleParams.getString("productId", "");
        mWechatOpenId = bundleParams.getString("wechatOpenId");
        mWechatNickname = bundleParams.getString("wechatNickname");
        mWechatAvatar = bundleParams.getString("wechatAvatar");
        mRealName = bundleParams.getString("realName");
        mIdNumber = bundleParams.getString("idNumber");
        // A missing key reads as false, so rebinding is refused unless the caller allows it.
        mCanChangeWechat = bundleParams.getBoolean("canChangeWechat");
        mMessage = bundleParams.getString("message");
    }

    @Override
    protected CharSequence getTitleTxt() {
        // A blank title; the visible title is set on the toolbar in initUiAndListener.
        return " ";
    }

    @Override
    protected void initUiAndListener() {
        mIvAvatar = (ImageView) $(R.id.iv_avatar_wx);
        mTvNikeName = (TextView) $(R.id.tv_nike_name_wx);
        mTvBind = (TextView) $(R.id.tv_bind);
        mToolbar.setTitleMainText("设置提现帐号");
        mIvAliAvatar = (ImageView) $(R.id.iv_avatar_zfb);
        mTvAliNikeName = (TextView) $(R.id.tv_nike_name_zfb);
        mTvBindWechat = (RadiusTextView) $(R.id.tv_bind_wx);
        mTvBindAli = (RadiusTextView) $(R.id.tv_bind_zfb);
        // Both the row and its button of each account route to onClick.
        $(R.id.ll_wx).setOnClickListener(this);
        mTvBindWechat.setOnClickListener(this);
        mTvBindAli.setOnClickListener(this);
        $(R.id.ll_zfb).setOnClickListener(this);
        refreshUI();
    }

    private void refreshUI() {
        // Also called from network callbacks that can arrive after the screen is closing, so it
        // stops here then.
        if (isFinishing())
            return;
        // Only the bound state is drawn; without an openId the layout's unbound look is left as it
        // is.
        if (StringUtil.isNotEmpty(mWechatOpenId)) {
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvAvatar, mWechatAvatar, com.meltezo.commonbusiness.R.drawable.icon_user_default).isCircle().build());
            mTvNikeName.setText(StringUtil.isNotEmpty(mWechatNickname) ? mWechatNickname : "暂无昵称");
            mTvBindWechat.setText("变更绑定");
            mTvBindWechat.setTextSize(14);
            mTvBindWechat.getDelegate().setBackgroundColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
            mTvBindWechat.getDelegate().setTextColor(ResourceUtil.getColor(R.color.black_212121));
            $(R.id.iv_arrow_wx).setVisibility(View.GONE);
        }

        // Alipay state comes from UserSessionManager, not from this activity's fields.
        if (UserSessionManager.getInstance().getBindAli()) {
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvAliAvatar, UserSessionManager.getInstance().getAliInfo().getAliImage(), com.meltezo.commonbusiness.R.drawable.icon_user_default).isCircle().build());
            String s;
            // Falls back to the current user id when the Alipay nickname is empty.
            if (StringUtil.isEmpty(UserSessionManager.getInstance().getAliInfo().getAliNickname())) {
                s = "" + UserSessionManager.getInstance().getCurrentUserId();
            } else {
                s = UserSessionManager.getInstance().getAliInfo().getAliNickname();
            }
            // replace removes every occurrence, so "淘友abc" shows as "abc".
            mTvAliNikeName.setText(s.contains("淘友") ? s.replace("淘友", "") : s);
            mTvBindAli.setText("变更绑定");
            mTvBindAli.getDelegate().setBackgroundColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
            mTvBindAli.setTextSize(14);
            mTvBindAli.getDelegate().setTextColor(ResourceUtil.getColor(R.color.black_212121));
            $(R.id.iv_arrow_zfb).setVisibility(View.GONE);
        }
    }

    /**
     * 绑定微信授权
     */
    private void bindWechat() {
        // The fields change only after both the SDK authorization and the server bind succeed, so
        // a failure leaves the screen as it was.
        WxSdkHelper.getInstance().bandWeChat(new WxSdkHelper.BindWeChatCallBack() {
            @Override
            public void bindResult(boolean success, String message, WeChatUserInfo userInfo) {
                if (success) {
                    final String nickName = userInfo.getNickname();
                    final String photoUrl = userInfo.getHeadimgurl();
                    final String openId = userInfo.getOpenid();
                    String wechatCity = userInfo.getCity();
                    // The sex value is turned into a string by concatenation before sending.
                    String wechatGender = userInfo.getSex() + "";
                    UserSessionManager.getInstance().bandWeChat(openId, nickName, photoUrl, wechatCity, wechatGender).subscribe(new WebReturnSubscriber<UserInfoBean>() {
                        @Override
                        public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                            mWechatNickname = nickName;
                            mWechatAvatar = photoUrl;
                            mWechatOpenId = openId;
                            refreshUI();
                            // The order uses the newly bound openId and nickname plus the name and
                            // ID number from the bundle.
                            if (StringUtil.isNotEmpty(mProductId)) {
                                withdraw(mProductId, mRealName, mIdNumber, mWechatOpenId, mWechatNickname);
                            }
                        }

                        @Override
                        public void onWebReturnFailure(String errorMessage) {
                            super.onWebReturnFailure(errorMessage);
                        }
                    });
                } else {
                    // SDK failure is shown with the message the SDK returned.
                    CToast.error("微信授权失败：" + message);
                }
            }
        });
    }

    /**
     * On success shows a toast, opens the mall product list built from the stored ticket and
     * current user id, and closes this screen; commitOrder takes the ID number before the name.
     */
    private void withdraw(String productId, String name, String idCard, String wechatOpenId, String wechatNickname) {
        MallRepository.getInstance().commitOrder(productId, idCard, name, wechatOpenId, wechatNickname).compose(this.untilEvent()).subscribe(new WebReturnSubscriber<String>() {
            @Override
            public void onWebReturnSuccess(String s) {
                CToast.success("下单成功");
                UserInfoBean currentUser = UserSessionManager.getInstance().getCurrentUser();
                String ticket = UserPref.getInstance().getTicket();
                int userId = currentUser.getUserId();
                MallRouter.goMallActivity(MallUrlConfig.getInstance().getProductListUrl(ticket, userId));
                finish();
            }

            @Override
            public void onWebReturnFailure(String errorMessage) {
                super.onWebReturnFailure(errorMessage);
                // Shows the server's error text after the base handling.
                CToast.error(errorMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // WeChat row or button: rebinding runs only when allowed; otherwise mMessage is shown in a
        // dialog whose single button just dismisses it.
        if (v.getId() == R.id.ll_wx || v.getId() == R.id.tv_bind_wx) {
            if(mCanChangeWechat){
                bindWechat();
            }else {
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
        }
        else if (v.getId() == R.id.ll_zfb || v.getId() == R.id.tv_bind_zfb) {
            // Alipay row or button: the server check decides whether binding may start.
            checkAccount();
        }
    }

    private void checkAccount() {
        // A true result continues to bindAli; false shows a dialog saying the Alipay account can
        // change once in 7 days.
        MallRepository.getInstance().checkAccount().subscribe(new CommonSubscriber<CheckAccountBean>() {
            @Override
            public void onWebReturnSuccess(CheckAccountBean checkAccount) {
                if (checkAccount.isResult()) {
                    bindAli();
                } else {
                    new UIAlertView(WithdrawWechatActivity.this)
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

    /**
     * 从服务器获取签名后的授权信息，然后调用SDK进行授权，拿到最终的authCode后，执行authAliUserInfo方法
     */
    private void bindAli() {

        // The signed info string from the server is passed to the Alipay SDK; its auth code then
        // goes to authAliUserInfo, and on failure the SDK result code is shown.
        MallRepository.getInstance().getAliAuth().subscribe(new WebReturnSubscriber<AliInfoBean>() {
            @Override
            public void onWebReturnSuccess(AliInfoBean aliInfoBean) {
                if (ObjUtils.isNotEmpty(aliInfoBean)) {
                    //授权
                    AliPaySdkHelper.getInstance().bindAliPay(aliInfoBean.getInfoAndSign(), new AliPaySdkHelper.BindAliPayCallBack() {
                        @Override
                        public void bindResult(boolean success, AuthResult authResult) {
                            if (success) {
                                authAliUserInfo(authResult.getAuthCode());
                            } else {
                                CToast.error("支付宝授权失败:" + authResult.getResultCode());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 调用SDK授权成功后，调用服务器获取最终地的授权信息集合如AliInfoBean,然后执行refreshUI()方法刷新界面
     */
    private void authAliUserInfo(String authCode) {
        // The screen is redrawn only when the returned bean is present, and refreshUI reads Alipay
        // state from UserSessionManager rather than from this bean.
        UserSessionManager.getInstance().getAliInfo(authCode).subscribe(new WebReturnSubscriber<AliInfoBean>() {
            @Override
            public void onWebReturnSuccess(AliInfoBean aliInfoBean) {
                if (ObjUtils.isNotEmpty(aliInfoBean))
                    refreshUI();
            }
        });
    }
}
