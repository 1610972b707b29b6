/*
 * Defines how to list running apps of type T, find the top package, and test one entry against a
 * package name.
 */
package com.meltezo.commonbusiness.utils.app;

import java.util.List;

public interface RunningService<T> {
    boolean isCompetitionRunning(String[] competitions);

    List<T> getRunningApps();

    String getTopRunningPackage() throws Exception;

    boolean isHit(T t, String competition);
}
