package com.meltezo.commonutil;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 调用系统应用打开文件（apk 即进入安装）
 */
public class OpenFileUtils {

    private static final OpenFileUtils INSTANCE = new OpenFileUtils();

    public static OpenFileUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The type comes from the file's extension, any type when unknown. Failures, such as no app
     * to open it, are only printed.
     */
    public void openFile(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
            ContextUtil.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
