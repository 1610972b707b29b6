package com.meltezo.commonutil;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流工具
 */
public class CloseUtils {

    /**
     * Closes each non-null one, ignoring IOExceptions.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
