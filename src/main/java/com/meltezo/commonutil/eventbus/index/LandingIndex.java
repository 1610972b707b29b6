/*
 * Registers subscriber metadata for landing pages, treasure views and a dialog so EventBus can
 * skip reflection when they register. Nearly every entry binds onEventMainThread(MeltezoEvent) on
 * the main thread, and one binds a different event class instead. The map is filled once by the
 * static initializer and only read after that. Like the other indexes, it takes effect only if it
 * is passed to EventBusManager.initIndex before the default bus is created. When several indexes
 * are installed, EventBus asks them in turn and uses the first non-null answer, so only one index
 * needs to know a given class.
 */
package com.meltezo.commonutil.eventbus.index;

import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.belnezo.alibaichuan.AuthRefreshEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class LandingIndex implements SubscriberInfoIndex {
    /**
     * Static and shared by all instances; a later putIndex for the same class replaces the earlier
     * entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Passing true makes EventBus walk superclasses too, so inherited subscriber methods are
        // found through their own entries.
        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.CircleVideoDetailLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        // Views and dialogs are listed like activities, because EventBus keys only on the class
        // and does not care what kind of object registers.
        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.treasure.view.CircleDigTreasureView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.AdDownloadLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.BrowserAppAdLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.SmallVideoLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.treasure.view.DigTreasureView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.treasure.view.LuckyDrawDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.DogFoodFeedNewsLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.TaskCenterLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        // This subscriber takes AuthRefreshEvent, so plain MeltezoEvent posts handled by the other
        // entries do not reach it.
        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.ShoppingLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("authoSuccess", AuthRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.landing.activity.SimpleLandingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by getSubscriberClass, so each entry is filed under exactly the class it describes.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returning null for an unlisted class lets other indexes or reflection supply the
        // methods.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
