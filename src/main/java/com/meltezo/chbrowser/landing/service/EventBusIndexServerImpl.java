/*
 * Exposes the landing module's EventBus subscriber index through an ARouter route. init does
 * nothing, and each getIndex call returns a new LandingIndex.
 */
package com.meltezo.chbrowser.landing.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;
import com.meltezo.commonutil.eventbus.index.LandingIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@Route(name = "LandingEventBusIndex", path = "/landing/EventBusIndexService")
public class EventBusIndexServerImpl implements EventBusIndexService {

    @Override
    public void init(Context context) {
    }

    @Override
    public SubscriberInfoIndex getIndex() {
        return new LandingIndex();
    }

}
