// Stand-in for the WeChat app (package com.tencent.mm), which can't be had. Test code, like stubs/server: the app
// reaches it through the real WeChat OpenSDK, as on a device.
package stubwechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.plugin.base.stub.WXEntryActivity;

/**
 * WeChat on the test device: installed while the setting huoguo.wx_openid (a Java system property) is set, signed
 * in with that openid. Its package holds the entry activity that the SDK starts
 * ({@link WXEntryActivity}, also its launcher) and the provider com.tencent.mm.sdk.comm.provider, which the SDK
 * asks to launch a mini program.
 */
public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";
    private static final String VERSION = "stand-in";
    /** The mini program launch asked of the provider and not answered yet: the app's package and app id. */
    private static String[] sLaunch;

    private WeChatApp() {
    }

    /** The openid of the WeChat account, or null when WeChat isn't installed. */
    public static String openId() {
        String openId = System.getProperty("huoguo.wx_openid");
        return openId == null || openId.isEmpty() ? null : openId;
    }

    /** Installs WeChat in the package manager while the setting is set, and removes it once cleared. */
    public static PackageManager whileSet(PackageManager pm) {
        PackageInfo installed = installed(pm);
        if (openId() != null && installed == null) {
            install(pm);
        } else if (openId() == null && installed != null && VERSION.equals(installed.versionName)) {
            shadowOf(pm).removePackage(PACKAGE);
        }
        return pm;
    }

    private static PackageInfo installed(PackageManager pm) {
        try {
            return pm.getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void install(PackageManager pm) {
        sLaunch = null;
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = VERSION;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(pm).installPackage(info);
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = PACKAGE;
        entry.name = WXEntryActivity.class.getName();
        entry.applicationInfo = info.applicationInfo;
        entry.exported = true;
        shadowOf(pm).addOrUpdateActivity(entry);
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = PACKAGE;
        provider.name = Provider.class.getName();
        provider.authority = "com.tencent.mm.sdk.comm.provider";
        provider.applicationInfo = info.applicationInfo;
        provider.exported = true;
        shadowOf(pm).addOrUpdateProvider(provider);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(PACKAGE, entry.name), launcher);
    }

    /** Takes the mini program launch that waits for an answer, or null. */
    public static String[] takeLaunch() {
        String[] launch = sLaunch;
        sLaunch = null;
        return launch;
    }

    /** WeChat's provider: the SDK asks it to launch a mini program; other questions get no answer. */
    public static class Provider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if ("/launchWXMiniprogram".equals(uri.getPath())) {
                String[] caller = getContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
                sLaunch = new String[] {caller[0], args[0]};
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
