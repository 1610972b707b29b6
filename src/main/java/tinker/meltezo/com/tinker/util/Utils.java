package tinker.meltezo.com.tinker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meltezo.commonutil.ContextUtil;

/**
 * Helpers of the patch request and the patch result: build flags, version, channel, and whether
 * the app is in the background (kept by TinkerUtils.setBackground) so a patched process restarts
 * only when the user won't see it.
 */
public class Utils {

    private static boolean sBackground = false;

    public static boolean isBackground() {
        return sBackground;
    }

    public static void setBackground(boolean isBackground) {
        sBackground = isBackground;
    }

    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return the app's version name, or "" when the package can't be read
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel that this build reports; the same for every product.
     */
    public static String getChannel(Context context, int productionId) {
        return ContextUtil.getChanelId();
    }

    /**
     * Calls back once when the screen goes off, then stops listening.
     */
    public static class ScreenState {

        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
