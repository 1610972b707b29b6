/*
 * Answers build-environment questions from the build config held by the BaseApplication singleton:
 * the flavor compared exactly with "onlineTest" or "online", and the debug flag.
 */
package com.meltezo.base.helper;

import com.meltezo.base.application.BaseApplication;

/**
 * describe :
 * 构建环境工具,主要用来判断当前构建环境是否为在线环境，在出现特殊情况的时候可以取相应的值
 */

public class BaseEnvironmentHelper {

    public static boolean isOnlineTest() {
        return BaseApplication.getIns().getBuildConfig().flavor.equals("onlineTest");
    }

    public static boolean isOnline() {
        return BaseApplication.getIns().getBuildConfig().flavor.equals("online");
    }

    public static boolean isDebug() {
        return BaseApplication.getIns().getBuildConfig().debug;
    }

}
