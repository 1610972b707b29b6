/*
 * Makes the feed module's EventBus subscriber index (FeedIndex) available through an
 * ARouter-routed EventBusIndexService. init does nothing, and each getIndex call returns a new
 * instance.
 */
package com.meltezo.chbrowser.feed.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;
import com.meltezo.commonutil.eventbus.index.FeedIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 组件间通信
 */

@Route(path = "/feed/EventBusIndexService", name = "FeedEventBusIndex")
public class EventBusIndexServerImpl implements EventBusIndexService {


    @Override
    public void init(Context context) {

    }

    @Override
    public SubscriberInfoIndex getIndex() {
        return new FeedIndex();
    }
}
