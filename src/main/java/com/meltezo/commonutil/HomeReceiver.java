/*
 * Listens for the system broadcast sent when system dialogs close and tells one listener whether
 * the home key or the recent-apps key caused it. A single shared instance is created lazily.
 * register attaches it to a context and sets the listener; unRegister detaches it and clears the
 * listener.
 */
package com.meltezo.commonutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键
 */

public class HomeReceiver extends BroadcastReceiver {
    private static final String SYSTEM_REASON = "reason";
    private static final String SYSTEM_HOME_KEY = "homekey";
    private static final String SYSTEM_HOME_KEY_LONG = "recentapps";

    private static HomeReceiver mInstance;

    /**
     * Double-checked locking keeps concurrent first calls from building two receivers.
     */
    public static HomeReceiver getInstance() {
        if (null == mInstance) {
            synchronized (HomeReceiver.class) {
                if (null == mInstance) {
                    mInstance = new HomeReceiver();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no listener is set are ignored.
        if (null == mOnHomeClickListener) return;
        String action = intent.getAction();
        if (ObjUtils.isEquals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // The reason extra tells the two keys apart; any other reason is dropped.
            String reason = intent.getStringExtra(SYSTEM_REASON);
            if (ObjUtils.isEquals(reason, SYSTEM_HOME_KEY)) {
                mOnHomeClickListener.onHomeKey();
            } else if (ObjUtils.isEquals(reason, SYSTEM_HOME_KEY_LONG)) {
                mOnHomeClickListener.onRecentApps();
            }
        }
    }

    private OnHomeClickListener mOnHomeClickListener;
    /**
     * The listener is set after registering, and a second register call replaces it.
     */
    public void register(Context context, OnHomeClickListener onHomeClickListener) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(this, intentFilter);
        mOnHomeClickListener = onHomeClickListener;
    }

    public void unRegister(Context context) {
        // unregisterReceiver throws IllegalArgumentException when this receiver is not registered
        // on that context, so calls must be paired with register.
        context.unregisterReceiver(this);
        mOnHomeClickListener = null;
    }

    public interface OnHomeClickListener {
        void onHomeKey();

        void onRecentApps();
    }
}
