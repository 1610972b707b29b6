package com.meltezo.commonutil;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Deletes the folder with all it holds. True when it is gone afterwards (also when it never
     * existed); false for null, a plain file, or a failed delete.
     */
    public static boolean deleteDir(String dirPath) {
        return dirPath != null && deleteDir(new File(dirPath));
    }

    private static boolean deleteDir(File dir) {
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() ? !deleteDir(file) : !file.delete()) return false;
            }
        }
        return dir.delete();
    }
}
