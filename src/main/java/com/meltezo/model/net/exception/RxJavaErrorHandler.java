/*
 * Holds a no-op hook: calling setRxJavaErrorHandler installs nothing and changes no state.
 */
package com.meltezo.model.net.exception;

public class RxJavaErrorHandler {

    /**
     * 目前不设置任何全局错误处理
     */
    public static void setRxJavaErrorHandler() {
    }
}
