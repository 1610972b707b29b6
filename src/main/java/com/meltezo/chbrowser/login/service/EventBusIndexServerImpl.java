/*
 * Supplies the login module's generated EventBus subscriber index as a routed
 * EventBusIndexService, so code that looks this service up by its path can register the index;
 * init does nothing.
 */
package com.meltezo.chbrowser.login.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;
import com.meltezo.commonutil.eventbus.index.LoginIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * [提供登录模块的EventBus订阅索引]
 */
@Route(path = "/login/EventBusIndexService",name = "LoginEventBusIndex")
public class EventBusIndexServerImpl implements EventBusIndexService {

    @Override
    public SubscriberInfoIndex getIndex() {
        return new LoginIndex();
    }

    @Override
    public void init(Context context) {

    }
}
