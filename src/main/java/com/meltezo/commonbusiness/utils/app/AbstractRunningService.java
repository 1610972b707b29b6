/*
 * Implements the competitor check once for every RunningService, built on the subclass's
 * getRunningApps and isHit.
 */
package com.meltezo.commonbusiness.utils.app;

import java.util.List;

public abstract class AbstractRunningService<T> implements RunningService<T> {

    @Override
    public boolean isCompetitionRunning(String[] competitions) {
        List<T> runningApps = getRunningApps();
        boolean result = false;
        if (runningApps == null || runningApps.size() == 0) {
            return result;
        }
        for (T process : runningApps) {
            for (String competition : competitions) {
                result = isHit(process, competition);
                if (result) {
                    return true;
                }
            }
        }
        return result;
    }

}
