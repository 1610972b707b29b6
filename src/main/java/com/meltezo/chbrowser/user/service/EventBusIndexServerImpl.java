package com.meltezo.chbrowser.user.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 用户模块的EventBus索引；模块内没有订阅者，getIndex返回null
 */
@Route(path = "/user/EventBusIndexService", name = "UserEventBusIndex")
public class EventBusIndexServerImpl implements EventBusIndexService {

    @Override
    public void init(Context context) {

    }

    @Override
    public SubscriberInfoIndex getIndex() {
        return null;
    }
}
