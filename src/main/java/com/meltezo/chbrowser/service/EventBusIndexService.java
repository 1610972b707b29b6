/*
 * Router service contract for modules that provide an EventBus subscriber index.
 */
package com.meltezo.chbrowser.service;

import com.meltezo.commonutil.router.RouterService;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public interface EventBusIndexService extends RouterService {
    SubscriberInfoIndex getIndex();
}
