/*
 * Registers a service under an ARouter path whose init does nothing and whose getIndex returns
 * null, so it supplies no EventBus subscriber index.
 */
package com.meltezo.chbrowser.home.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@Route(path = "/home/EventBusIndexService" , name = "HomeEventBusIndex")
public class EventBusIndexServerImpl implements EventBusIndexService {

    @Override
    public void init(Context context) {

    }

    @Override
    public SubscriberInfoIndex getIndex() {
        return null;
    }
}
