/*
 * Declares the contract for having a remote service check one event for fraud risk, given an event
 * id and user info, with the verdict delivered as a Flowable.
 */
package com.meltezo.model.data.antifraud;

import com.meltezo.model.data.antifraud.bean.SmEventResultBean;
import com.meltezo.model.data.user.bean.UserInfoBean;

import io.reactivex.Flowable;

public interface AntiFraudDataSource {

    /**
     * 触发事件检测
     *
     * @param eventId 事件ID
     * @return 事件检测结果
     */
    Flowable<SmEventResultBean> smAntiFraudEvent(String eventId, UserInfoBean mUserInfo);

}
