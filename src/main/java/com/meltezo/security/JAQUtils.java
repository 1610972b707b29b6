/*
 * Signs strings with the key from SecurityCheck, and checks once per process whether the device is
 * an emulator, caching the answer.
 */
package com.meltezo.security;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.security.jaq.SecuritySignature;

public class JAQUtils {
    /**
     * 是否模拟器 -1 未知  1 模拟器 0 非模拟器
     */
    private static int checkSimulatorState = -1;
    private static final int SIMULATOR = 1;
    private static final int NOT_SIMULATOR = 0;

    public static String sign(String content) {
        // A new signer is built on each call.
        SecuritySignature securitySignature = new SecuritySignature(ContextUtil.getContext());
        return securitySignature.sign(content, SecurityCheck.AppKey());
    }


    /**
     * Synchronized so only the first call runs the check; the state -1 means unchecked, and later
     * calls read the cached 1 or 0.
     */
    public static synchronized boolean checkSimulator() {
        boolean isSimulator;
        if (checkSimulatorState < 0) {
            try {
                isSimulator = SecurityCheck.isSimulator();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed check counts as an emulator, and that answer is cached as well.
                isSimulator = true;
            }
            if (isSimulator) {
                checkSimulatorState = SIMULATOR;
            } else {
                checkSimulatorState = NOT_SIMULATOR;
            }
        } else {
            isSimulator = checkSimulatorState == SIMULATOR;
        }
        return isSimulator;
    }
}
