/*
 * Declares the mall operations as RxJava Flowables: placing an order, three Ali account, auth and
 * user-info lookups, and an order-account check; MallRepository implements it.
 */
package com.meltezo.model.data.mall;

import com.meltezo.model.data.mall.bean.CheckAccountBean;
import com.meltezo.model.data.user.bean.AliInfoBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public interface MallDataSource {

    Flowable<WebReturn<String>> commitOrder(String productId, String idCard, String name, String wechatId, String wechatName);

    Flowable<AliInfoBean> getAliAccount();

    Flowable<WebReturn<AliInfoBean>> getAliAuth();

    Flowable<WebReturn<AliInfoBean>> getAliUserInfo(String userAuthCode);

    Flowable<CheckAccountBean> checkAccount();

}
