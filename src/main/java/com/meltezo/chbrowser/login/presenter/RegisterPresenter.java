/*
 * Drives the first registration screen, where the phone number is checked. doCheckMobileFromServer
 * asks the server whether the number can be registered and, in the same chain, requests a
 * verification code. It tells the view when the code was sent, or lets it reset the next button on
 * failure. loadDesc fetches the app config, turns its registration-page text from HTML into styled
 * text and passes it to the view. The constructor creates a visitor user before any request is
 * made.
 */
package com.meltezo.chbrowser.login.presenter;

import android.text.Html;

import com.meltezo.chbrowser.login.contract.RegisterContract;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.user.UserDataSource;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

@Deprecated
public class RegisterPresenter extends RegisterContract.Presenter{

    private final UserDataSource mUserDataSource;

    public RegisterPresenter() {
        UserSessionManager.getInstance().createVisitorUser();

        mUserDataSource = new UserRepository();
    }

    @Override
    public void doCheckMobileFromServer(final String mobileText) {

        // Both requests run as one chain, so the view sees a single success or failure.
        mUserDataSource.checkMobileCanReg(mobileText)
                        .flatMap(new Function<WebReturn<Object>, Publisher<WebReturn<Object>>>() {
                            @Override
                            public Publisher<WebReturn<Object>> apply(WebReturn<Object> objectWebReturn) throws Exception {
                                // A code of 0 means the number can be registered, so the chain
                                // moves on to the verification code request. Any other code wraps
                                // the original response in a new flowable, so its failure reaches
                                // the subscriber as it is.
                                return objectWebReturn.getCode() == 0 ?
                                        mUserDataSource.getVerifyCode(mobileText) :
                                        RxUtil.createData(objectWebReturn);
                            }
                        })
                        .compose(RxUtil.<WebReturn<Object>>rxSchedulerHelper())
                        .compose((getCView()).untilEvent())
                        .subscribe(new WebReturnSubscriber<Object>() {
                            @Override
                            public void onWebReturnSuccess(Object o) {
                                getCView().callSentCodeSuccess();
                            }

                            @Override
                            public void onWebReturnFailure(String errorMessage) {
                                // The base failure handling runs first, and then the view resets
                                // its next button so the user can try again.
                                super.onWebReturnFailure(errorMessage);

                                getCView().changeBtnNext();
                            }
                        });
    }

    @Override
    public void loadDesc() {
        CommonRepository.getInstance()
                .getConfig()
                .observeOn(Schedulers.io())
                .map(new Function<ConfigBean, CharSequence>() {
                    @Override
                    public CharSequence apply(ConfigBean configBean) {

                        return Html.fromHtml(configBean.getRegPageText());
                    }
                })
                .compose(RxUtil.<CharSequence>rxSchedulerHelper())
                .compose(getCView().<CharSequence>untilEvent())
                .subscribe(new CommonSubscriber<CharSequence>() {
                    @Override
                    public void onWebReturnSuccess(CharSequence regPageText) {
                        getCView().setDesc(regPageText);
                    }
                });
    }
}
