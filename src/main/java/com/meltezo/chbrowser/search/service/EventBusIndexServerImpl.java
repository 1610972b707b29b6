/*
 * Registered under an ARouter path, this supplies the search module's EventBus subscriber index
 * through the EventBusIndexService contract.
 */
package com.meltezo.chbrowser.search.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.EventBusIndexService;
import com.meltezo.commonutil.eventbus.index.SearchIndex;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

@Route(path = "/search/EventBusIndexService", name = "SearchEventBusIndex")
public class EventBusIndexServerImpl implements EventBusIndexService {
    @Override
    public SubscriberInfoIndex getIndex() {
        // Each call builds a new SearchIndex.
        return new SearchIndex();
    }

    /**
     * Left empty; this service needs no setup with a Context.
     */
    @Override
    public void init(Context context) {

    }
}
