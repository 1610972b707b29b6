/*
 * Singleton implementation of AntiFraudDataSource. It builds the request map with AntiFraudParams
 * and posts it through the AntiFraudApi service from ApiServiceManager. It returns the response
 * stream after applying RxUtil's shared transformer.
 */
package com.meltezo.model.data.antifraud;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.antifraud.api.AntiFraudApi;
import com.meltezo.model.data.antifraud.bean.SmEventResultBean;
import com.meltezo.model.data.antifraud.params.AntiFraudParams;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.net.manager.ApiServiceManager;

import io.reactivex.Flowable;

public class AntiFraudRepository implements AntiFraudDataSource {

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    private static class CheatRepositoryHolder {
        private static final AntiFraudRepository INSTANCE = new AntiFraudRepository();
    }

    public static AntiFraudRepository getInstance() {
        return CheatRepositoryHolder.INSTANCE;
    }

    @Override
    public Flowable<SmEventResultBean> smAntiFraudEvent(String eventId, UserInfoBean mUserInfo) {
        return ApiServiceManager.getInstance()
                .getApiService(AntiFraudApi.class)
                .shuMeiEvent(AntiFraudParams.getSmEventParams(eventId,mUserInfo))
                .compose(RxUtil.rxSchedulerHelper());
    }


}
