package com.meltezo.commonutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具
 */
public class FileIOUtils {

    /**
     * The asset's text in UTF-8; null when it can't be read.
     */
    public static String readAssetsFile2String(String assetsFilePath) {
        InputStream in = null;
        try {
            in = ContextUtil.getContext().getAssets().open(assetsFilePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }
}
