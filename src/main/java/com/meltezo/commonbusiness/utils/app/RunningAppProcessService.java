/*
 * Lists running app processes through ActivityManager and matches package names against each
 * process's package list.
 */
package com.meltezo.commonbusiness.utils.app;

import android.app.ActivityManager;
import android.content.Context;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;

import java.util.List;

public class RunningAppProcessService extends AbstractRunningService<ActivityManager.RunningAppProcessInfo> {

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningApps() {
        ActivityManager am = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses();
    }

    @Override
    public String getTopRunningPackage() {
        List<ActivityManager.RunningAppProcessInfo> runningApps = getRunningApps();
        if (ObjUtils.isEmpty(runningApps)) {
            return "";
        }
        ActivityManager.RunningAppProcessInfo info = runningApps.get(0);
        // Takes the first package of the first process as the top package; a null or empty list
        // gives an empty string.
        return info.pkgList[0];
    }

    @Override
    public boolean isHit(ActivityManager.RunningAppProcessInfo runningAppProcessInfo, String competition) {
        String[] pkgList = runningAppProcessInfo.pkgList;
        if (pkgList == null || pkgList.length == 0) {
            return false;
        }
        for (String pkg : pkgList) {
            if (pkg.equals(competition)) {
                return true;
            }
        }
        return false;
    }
}
