/*
 * Wraps the greenrobot EventBus default instance behind a lazily created singleton. initIndex
 * builds a bus from the given subscriber indexes and installs it as the default, so it has to run
 * before anything calls EventBus.getDefault(). Every register, post and sticky method here goes
 * through EventBus.getDefault(), so they all share whichever bus was installed first.
 */
package com.meltezo.commonutil.eventbus;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class EventBusManager implements IEventBusManager {
    public static final String TAG = "EventBus";

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs that
     * initialisation once and thread-safely, so no locking is needed.
     */
    private static class EventBusManagerHolder {
        private static final EventBusManager INSTANCE = new EventBusManager();
    }

    public static EventBusManager getInstance() {
        return EventBusManagerHolder.INSTANCE;
    }

    public void initIndex(List<SubscriberInfoIndex> indexs) {
        try {
            EventBusBuilder buidler = EventBus.builder();
            // When this check fails, no index is added and the installed bus finds subscriber
            // methods by reflection instead.
            if (ObjUtils.isNotEmpty(indexs)) {
                for (SubscriberInfoIndex index : indexs) {
                    if (ObjUtils.isNotEmpty(index)) {
                        buidler.addIndex(index);
                    }
                }
            }
            CLog.d(TAG, "addEventBusIndex----------------");

            if (ObjUtils.isNotEmpty(indexs)) {
                for (SubscriberInfoIndex index : indexs) {
                    CLog.d(TAG, "addIndex：" + index);
                }
            }
            // installDefaultEventBus throws if the default bus already exists; the catch below
            // only prints that, so a late call leaves the earlier bus in place without these
            // indexes.
            buidler.installDefaultEventBus();
            CLog.d(TAG, "addEventBusIndex----------------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void register(Object subscriber) {
        // EventBus.register throws for an already registered subscriber, so this check turns
        // repeated calls into no-ops.
        boolean isregistered = EventBus.getDefault().isRegistered(subscriber);
        if (!isregistered) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        boolean isregistered = EventBus.getDefault().isRegistered(subscriber);
        if (isregistered) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public void postEvent(MeltezoEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Sticky events are kept per class, so every MeltezoEvent shares one slot. A new sticky post
     * replaces the last, whatever its tag.
     */
    @Override
    public void postStickyEvent(MeltezoEvent event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * EventBus allows cancelling only from a subscriber running in POSTING mode while it handles
     * this very event; otherwise it throws.
     */
    public void cancelDelivery(MeltezoEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    /**
     * Once this instance is registered, each posted MeltezoEvent reaches it on the main thread and
     * is removed from the sticky slot only if it equals the stored one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeStickyEvent(MeltezoEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
