/*
 * Gives EventBus precomputed subscriber methods for three login activities, each receiving
 * MeltezoEvent on the main thread. The static map is filled once at class load and only read
 * afterwards. It works only when included in the list given to EventBusManager.initIndex before
 * the default bus exists.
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

public class LoginIndex implements SubscriberInfoIndex {
    /**
     * One entry per class; adding the same class twice would keep only the last.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Entries mirror each activity's onEventMainThread(MeltezoEvent). Renaming that method or
        // its parameter type without updating here makes register throw.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.login.activity.QuickLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.login.activity.MsgCodeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.meltezo.chbrowser.login.activity.PwdLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MeltezoEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The map key comes from the info, so a stored entry always matches its subscriber class.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A miss returns null, so EventBus falls through to any other index and then to
        // reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
