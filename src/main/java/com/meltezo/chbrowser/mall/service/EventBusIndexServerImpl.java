/*
 * Registers under a router path as the mall module's event-bus index service. init does nothing
 * and getIndex returns null, so this module supplies no subscriber index.
 */
package com.meltezo.chbrowser.mall.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@Route(path = "/mall/EventBusIndexService", name = "MallEventBusIndex")
public class EventBusIndexServerImpl implements EventBusIndexService{

    @Override
    public void init(Context context) {

    }

    @Override
    public SubscriberInfoIndex getIndex() {
        return null;
    }
}
