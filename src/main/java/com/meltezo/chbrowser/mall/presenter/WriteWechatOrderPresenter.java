/*
 * Drives the WeChat order form. textChangeValid enables the next step from the name and ID number
 * fields. bindWechat authorizes through the WeChat SDK and registers the account with the server
 * before showing it. saveAndWithdraw stores name and ID number, then, for a non-blank product id,
 * places the order carrying the WeChat open id and nickname the caller supplies.
 */
package com.meltezo.chbrowser.mall.presenter;

import com.meltezo.chbrowser.mall.contract.WriteWechatOrderContract;
import com.meltezo.commonbusiness.config.MallUrlConfig;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.mall.MallRepository;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.mall.MallRouter;
import com.meltezo.widget.toast.CToast;
import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class WriteWechatOrderPresenter extends WriteWechatOrderContract.Presenter {
    @Override
    public void textChangeValid(InitialValueObservable<CharSequence> codeTextChange, InitialValueObservable<CharSequence> passwordTextChange) {
        // The form is valid only when the name has at least two characters and the ID number at
        // least 15. For example, a one-character name with an 18-character ID number emits false,
        // and a two-character name with the same ID number emits true.
        Observable.combineLatest(codeTextChange, passwordTextChange, new BiFunction<CharSequence, CharSequence, Boolean>() {

            @Override
            public Boolean apply(CharSequence name, CharSequence idCard) throws Exception {
                return name.length() > 1 && idCard.length() >= 15;
            }
        })
                .compose(getCView().untilEvent())
                .subscribe(new CDefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isSelect) {
                        getCView().setInputOk(isSelect);
                    }
                });
    }

    @Override
    public void saveAndWithdraw(final String productId, final String name, final String idCard, final String wechatOpenId, final String wechatNickname) {

        // Saving the details comes first; the order is placed only from the success callback.
        UserRepository.getInstance()
                .saveWithdrawInfo(name, idCard)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        // A blank product id means there is nothing to order, so the current
                        // activity closes after saving.
                        if (StringUtil.isNotSpace(productId)) {
                            withdraw(productId, name, idCard, wechatOpenId, wechatNickname);
                        }else {
                            AppManager.getInstance().finishActivity();
                        }
                    }
                });


    }

    private void withdraw(String productId, String name, String idCard, String wechatOpenId, String wechatNickname) {

        // Sends the product id, ID number, typed name, open id and WeChat nickname, in that order.
        MallRepository.getInstance()
                .commitOrder(productId, idCard, name, wechatOpenId, wechatNickname)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<String>() {
                    @Override
                    public void onWebReturnSuccess(String s) {
                        CToast.success("下单成功");
                        // Success leads to the mall product list, with its URL built from the
                        // stored ticket and the current user id, and then notifies the view.
                        UserInfoBean user = UserSessionManager.getInstance().getCurrentUser();
                        String ticket = UserPref.getInstance().getTicket();
                        int userId = user.getUserId();
                        MallRouter.goMallActivity(MallUrlConfig.getInstance().getProductListUrl(ticket, userId));
                        getCView().onSucessed();
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // Server-reported failures get the base handling plus a toast. With no
                        // onError override here, other errors go to the base subscriber only.
                        super.onWebReturnFailure(errorMessage);
                        CToast.error(errorMessage);
                    }
                });
    }

    @Override
    public void bindWechat() {
        // The SDK callback supplies the WeChat profile on success, or a message that is shown in
        // the error toast on failure.
        WxSdkHelper.getInstance().bandWeChat(new WxSdkHelper.BindWeChatCallBack() {
            @Override
            public void bindResult(boolean success, String message, final WeChatUserInfo userInfo) {
                if (success) {
                    final String nickName = userInfo.getNickname();
                    final String photoUrl = userInfo.getHeadimgurl();
                    final String openId = userInfo.getOpenid();
                    String wechatCity = userInfo.getCity();
                    // Gender is sent as the string form of getSex().
                    String wechatGender = userInfo.getSex() + "";
                    // The account is bound on the server before the view updates, so a rejected
                    // bind leaves the form without WeChat info.
                    UserSessionManager.getInstance()
                            .bandWeChat(openId, nickName, photoUrl, wechatCity, wechatGender)
                            .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                                @Override
                                public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                                    // The view gets the values captured from the SDK profile, not
                                    // fields of the returned user bean.
                                    getCView().setWechatInfo(photoUrl,nickName,openId);
                                }

                                @Override
                                public void onWebReturnFailure(String errorMessage) {
                                    super.onWebReturnFailure(errorMessage);
                                }
                            });
                } else {
                    CToast.error("微信授权失败：" + message);
                }
            }
        });
    }
}
