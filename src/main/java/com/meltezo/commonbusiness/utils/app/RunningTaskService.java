/*
 * Lists tasks through ActivityManager.getRunningTasks, capped at 100. It matches each task by the
 * package of its base activity and takes the top package from the first task's top activity.
 */
package com.meltezo.commonbusiness.utils.app;

import android.app.ActivityManager;
import android.content.Context;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;

import java.util.List;

public class RunningTaskService extends AbstractRunningService<ActivityManager.RunningTaskInfo> {

    @Override
    public List<ActivityManager.RunningTaskInfo> getRunningApps() {
        ActivityManager am = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningApps = null;
        if (am != null) {
            // Asks for at most 100 tasks; a missing ActivityManager leaves the result null, which
            // the callers treat as empty.
            runningApps = am.getRunningTasks(100);
        }
        return runningApps;
    }

    @Override
    public String getTopRunningPackage() {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = getRunningApps();
        if (ObjUtils.isEmpty(runningTaskInfos)) {
            return "";
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        // The first task in the list is taken as the front one, and the package of its top
        // activity is returned.
        return runningTaskInfo.topActivity.getPackageName();
    }

    @Override
    public boolean isHit(ActivityManager.RunningTaskInfo runningTaskInfo, String competition) {
        // A null task or one without a base activity never matches; otherwise the package
        // comparison is exact.
        if (runningTaskInfo == null || runningTaskInfo.baseActivity == null) {
            return false;
        }
        if (competition.equals(runningTaskInfo.baseActivity.getPackageName())) {
            return true;
        }
        return false;
    }
}
