/*
 * Registered with ARouter as the function module's EventBus index service; getIndex returns null
 * and init does nothing.
 */
package com.meltezo.chbrowser.function.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@Route(name = "FunctionEventBusIndex", path = "/function/EventBusIndexService")
public class EventBusIndexServerImpl implements EventBusIndexService {
    @Override
    public SubscriberInfoIndex getIndex() {
        return null;
    }

    @Override
    public void init(Context context) {

    }
}
