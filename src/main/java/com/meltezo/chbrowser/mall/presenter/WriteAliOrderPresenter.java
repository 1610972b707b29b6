/*
 * Drives the Alipay order form. Input checking toggles whether the next step is allowed. bindAli
 * runs a two-stage flow: the server's signed auth string goes to the Alipay SDK, and the returned
 * auth code goes back through the session manager to show the account. saveAndWithdraw stores name
 * and ID number, then places the order when a product id is given, using the Alipay nickname
 * cached in UserSessionManager or an empty string when none is cached.
 */
package com.meltezo.chbrowser.mall.presenter;

import com.meltezo.chbrowser.mall.contract.WriteAliOrderContract;
import com.meltezo.commonbusiness.config.MallUrlConfig;
import com.meltezo.commonbusiness.sdk.AliPaySdkHelper;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.AliPay.AuthResult;
import com.meltezo.model.data.mall.MallRepository;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.AliInfoBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.mall.MallRouter;
import com.meltezo.widget.toast.CToast;
import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class WriteAliOrderPresenter extends WriteAliOrderContract.Presenter {
    @Override
    public void textChangeValid(InitialValueObservable<CharSequence> codeTextChange) {
        // Both combineLatest inputs are the same stream, so only its length decides the result: 14
        // characters emit false, 15 or more emit true, and each result sets the view's input-ok
        // state.
        Observable.combineLatest(codeTextChange, codeTextChange, new BiFunction<CharSequence, CharSequence, Boolean>() {

            @Override
            public Boolean apply(CharSequence name, CharSequence idCard) throws Exception {
                return idCard.length() >= 15;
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
    public void saveAndWithdraw(final String productId, final String name, final String idCard) {

        // Withdrawal details are saved first, and the order goes out only from the success
        // callback, so a rejected save places no order.
        UserRepository.getInstance()
                .saveWithdrawInfo(name, idCard)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        // A blank product id means there is nothing to order, so the form just
                        // closes the current activity after saving.
                        if (StringUtil.isNotSpace(productId)) {
                            withdraw(productId, idCard);
                        }else {
                            AppManager.getInstance().finishActivity();
                        }
                    }
                });


    }

    /**
     * Places the order with the product id and ID number; the name typed into the form is not
     * passed on here.
     */
    private void withdraw(String productId, String idCard) {

        // The third argument is the cached Alipay nickname, or an empty string when no Alipay info
        // is cached. The last two arguments, which the WeChat flow fills with open id and
        // nickname, stay empty.
        MallRepository.getInstance()
                .commitOrder(productId, idCard, UserSessionManager.getInstance().getAliInfo() == null ? "" : UserSessionManager.getInstance().getAliInfo().getAliNickname(), "", "")
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<String>() {
                    @Override
                    public void onWebReturnSuccess(String s) {
                        CToast.success("下单成功");
                        // On success the user is sent to the mall product list, whose URL is built
                        // from the stored ticket and the current user id, and only then does the
                        // view get onSucessed.
                        UserInfoBean user = UserSessionManager.getInstance().getCurrentUser();
                        String ticket = UserPref.getInstance().getTicket();
                        int userId = user.getUserId();
                        MallRouter.goMallActivity(MallUrlConfig.getInstance().getProductListUrl(ticket, userId));
                        getCView().onSucessed();
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // Server-reported failures keep the base handling and also show the
                        // message in a toast.
                        super.onWebReturnFailure(errorMessage);
                        CToast.error(errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream or network errors show their message in a toast before the base
                        // subscriber handles them.
                        CToast.error(e.getMessage());
                        super.onError(e);
                    }
                });
    }

    @Override
    public void bindAli() {

        // Stage one fetches the signed auth string from the server; an empty response ends the
        // flow without any message.
        MallRepository.getInstance()
                .getAliAuth()
                .subscribe(new WebReturnSubscriber<AliInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(AliInfoBean aliInfoBean) {
                        if (ObjUtils.isNotEmpty(aliInfoBean)) {
                            // The SDK callback either reports success with an auth code to
                            // exchange, or failure with a result code that is appended to the
                            // error toast.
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
     * Stage two exchanges the auth code through the session manager and, when a profile comes
     * back, shows its avatar and nickname in the view.
     */
    private void authAliUserInfo(String authCode) {
        final UserSessionManager user = UserSessionManager.getInstance();
        user.getAliInfo(authCode)
                .subscribe(new WebReturnSubscriber<AliInfoBean>() {

                    @Override
                    public void onWebReturnSuccess(AliInfoBean aliInfoBean) {
                        if (ObjUtils.isNotEmpty(aliInfoBean)) {
                            getCView().setAliInfo(aliInfoBean.getAliImage(),aliInfoBean.getAliNickname());

                        }
                    }
                });
    }

}
