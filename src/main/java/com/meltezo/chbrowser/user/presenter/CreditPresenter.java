/*
 * Loads one page of credit history via the shared gold/credit detail request and passes the credit
 * list to the account view. GoldPresenter calls the same request with the other type code.
 */
package com.meltezo.chbrowser.user.presenter;

import com.meltezo.chbrowser.user.contract.AccountContract;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.AmountBean;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

public class CreditPresenter extends AccountContract.Presenter {
    @Override
    public void getDetail(int pageNo) {
        // 1 = 积分明细
        UserRepository.getInstance().goldCreditDetail(1, pageNo)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<AmountBean>() {
                    @Override
                    public void onWebReturnSuccess(AmountBean bean) {
                        // A null response and an empty credit list both become
                        // showDetailList(null), so the view gets one signal for an empty page,
                        // whichever page was asked for.
                        if (ObjUtils.isNotEmpty(bean) && ObjUtils.isNotEmpty(bean.getCreditDetailList())) {
                            getCView().showDetailList(bean.getCreditDetailList());
                        } else {
                            getCView().showDetailList(null);
                        }
                    }
                });
    }
}
