/*
 * Tells which product flavor this build came from by comparing the build config's flavor name with
 * fixed strings, adding two flavor checks to BaseEnvironmentHelper.
 */
package com.meltezo.commonbusiness.utils;

import com.meltezo.base.application.BaseApplication;
import com.meltezo.base.helper.BaseEnvironmentHelper;

public class EnvironmentHelper extends BaseEnvironmentHelper {

  /**
   * OPPO
   */
  public static boolean isOppo(){
    // Exact, case-sensitive match; any other flavor returns false.
    return BaseApplication.getIns().getBuildConfig().flavor.equals("oppo");
  }

  /**
   * SAMSUNG
   */
  public static boolean isSamsung(){
    return BaseApplication.getIns().getBuildConfig().flavor.equals("samsung");
  }
}
