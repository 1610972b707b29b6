package com.meltezo.commonutil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈：AppFrontBackHelper 的生命周期回调在 Activity 创建时入栈、销毁时出栈。
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * The last created activity still alive; null when none is.
     */
    public Activity currentActivity() {
        synchronized (mActivityStack) {
            return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
        }
    }

    /**
     * 结束当前 Activity; it leaves the stack at once, so currentActivity then gives the one below.
     */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            finish(activity);
        }
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            finish(activity);
        }
    }

    private void finish(Activity activity) {
        mActivityStack.remove(activity);
        activity.finish();
    }
}
