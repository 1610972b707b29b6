/*
 * Process-wide holder for the application context and a few app-wide flags, all kept in static
 * fields. init must run before the other accessors: getContext throws without it, while
 * getPackageName, getResources and isAppDebug use the field directly. The channel id and the
 * foreground-service config are created lazily and kept for the life of the process.
 */
package com.meltezo.commonutil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import com.meltezo.commonutil.service.CForegroundServiceConfig;

public class ContextUtil {

    public static final String TAG = "ContextUtil";
    private static final Object mLockObject = new Object();
    //设置前后台
    private static boolean mIsAppOnForeground = true;
    public static boolean mPreNetState = true;
    //配置环境
    private static int mConfigEnvironment;
    //缓存单例变量
    private static Context context;
    //记录渠道号
    private static String sChanelId;

    /**
     * 私有构造器，防止这个class被实例化
     */
    private ContextUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        // The application context is stored rather than the given one, so passing an activity does
        // not keep that activity referenced.
        ContextUtil.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            // Fails fast with a message that points to the missing init call.
            throw new NullPointerException("u should init first");
        }
        return context;
    }

    @NonNull
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Walks the chain of ContextWrapper base contexts until it reaches an Activity. A context
        // that is not a wrapper ends the loop and the method throws, so it never returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("View " + view + " is not attached to an Activity");
    }

    public static boolean isAppDebug() {
        // A blank package name returns false before the package manager is queried.
        if (StringUtil.isSpace(context.getPackageName())) return false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getPackageName(){
        return context.getPackageName();
    }

    public static String getChanelId(){
        // The lock lets concurrent first callers share one meta-data read.
        synchronized (mLockObject) {
            // A missing key leaves this null and is read again next call; an empty value is
            // cached. Blank values fall back to "meltezo_browser", others are trimmed.
            if (sChanelId == null) {
                sChanelId = ApplicationConfig.getString("UMENG_CHANNEL");
            }
            return !StringUtil.isSpace(sChanelId) ? sChanelId.trim() : "meltezo_browser";
        }
    }

    public static Resources getResources(){
        return context.getResources();
    }

    public static boolean isIsAppOnForeground() {
        return mIsAppOnForeground;
    }

    /**
     * The foreground flag holds only what callers set here, starting as true; this class never
     * changes it on its own.
     */
    public static void setIsAppOnForeground(boolean isAppOnForeground) {
        ContextUtil.mIsAppOnForeground = isAppOnForeground;
    }

    private static CForegroundServiceConfig mCForegroundServiceConfig;

    public static CForegroundServiceConfig getForegroundConfigInstance(){
        // Double-checked lazy creation. The unlocked read returns an existing config, and the
        // locked re-check stops two threads from each creating one.
        if(mCForegroundServiceConfig != null) return mCForegroundServiceConfig;
        synchronized (ContextUtil.class){
            if(null == mCForegroundServiceConfig){
                mCForegroundServiceConfig = CForegroundServiceConfig.createDefaultForegroundServiceConfig();
            }
        }
        return mCForegroundServiceConfig;
    }

}
