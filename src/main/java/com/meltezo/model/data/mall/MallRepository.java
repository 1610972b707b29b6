/*
 * Implements MallDataSource as a process-wide singleton that turns each call into a Retrofit
 * request. Every method builds a form-field map, gets the MallApi proxy from ApiServiceManager,
 * and composes the response through RxUtil.handleResult and then RxUtil.rxSchedulerHelper. The
 * class holds no state of its own, so its methods can be called in any order.
 */
package com.meltezo.model.data.mall;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.mall.api.MallApi;
import com.meltezo.model.data.mall.bean.CheckAccountBean;
import com.meltezo.model.data.mall.params.MallParams;
import com.meltezo.model.data.user.bean.AliInfoBean;
import com.meltezo.model.data.user.params.UserParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public class MallRepository implements MallDataSource {

    private MallRepository() {
    }

    /**
     * Returns the single instance; the JVM initializes the holder class only on the first call, so
     * the repository is built lazily and just once.
     */
    public static MallRepository getInstance() {
        return MallRepositoryHolder.INSTANCE;
    }

    @Override
    public Flowable<WebReturn<String>> commitOrder(String productId, String idCard, String name, String wechatId, String wechatName) {
        // commitOrder is the only method here that builds its map with MallParams; the account and
        // auth methods below use UserParams builders.
        return ApiServiceManager.getInstance().getApiService(MallApi.class)
                .commitOrder(MallParams.getCommitOrderParams(productId, idCard, name, wechatId, wechatName))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<AliInfoBean> getAliAccount() {
        // The Retrofit call is cold: no request is sent until the returned Flowable is subscribed,
        // and each subscription sends a new request.
        return ApiServiceManager.getInstance().getApiService(MallApi.class)
                .getZfbAccount(UserParams.getAliAccountParams())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<AliInfoBean>> getAliAuth() {
        return ApiServiceManager.getInstance().getApiService(MallApi.class)
                .getZfbAuth(UserParams.getAliSignParams())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<AliInfoBean>> getAliUserInfo(String userAuthCode) {
        return ApiServiceManager.getInstance().getApiService(MallApi.class)
                .getZfbUserInfo(UserParams.getAliInfoParams(userAuthCode))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<CheckAccountBean> checkAccount() {
        return ApiServiceManager.getInstance().getApiService(MallApi.class)
                .checkAccount(UserParams.getCheckAccount())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    private static class MallRepositoryHolder {
        private static final MallRepository INSTANCE = new MallRepository();
    }

}
