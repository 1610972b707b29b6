package com.meltezo.commonutil.eventbus;

/**
 * Subscribe and post MeltezoEvent without callers touching EventBus directly.
 */
public interface IEventBusManager {

    void register(Object subscriber);

    void unregister(Object subscriber);

    void postEvent(MeltezoEvent event);

    void postStickyEvent(MeltezoEvent event);
}
