/*
 * Supplies EventBus with ready-made subscriber metadata for feed screens, so registering them
 * needs no reflective method scan. Each entry maps one subscriber class to its
 * onEventMainThread(MeltezoEvent) method, delivered on the main thread. The static initializer
 * fills the map once when the class loads, and afterwards it is only read. An instance is meant to
 * be handed to EventBusManager.initIndex before the default bus is first used, since indexes added
 * later are never installed.
 */
package com.meltezo.commonutil.eventbus.index;

import com.meltezo.commonutil.eventbus.MeltezoEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class FeedIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; a class listed twice keeps only its last entry, because putIndex
     * overwrites.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to also look up superclasses, which is how a parent class
        // such as BaseFeedFragment gets its own entry consulted. If the named method is missing
        // from the class, registering it throws.
        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.fragment.SmallVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.fragment.NewsTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.fragment.VideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.fragment.VideoTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.activity.NewsFeedActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.fragment.FeedPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.fragment.FeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.feed.fragment.BaseFeedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Reads the key from the info itself, so an entry can never be stored under a class other than
     * its own.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A null result lets EventBus ask its next index and, if none answers, fall back to
        // scanning the class by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
