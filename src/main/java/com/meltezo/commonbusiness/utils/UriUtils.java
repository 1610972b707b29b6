package com.meltezo.commonbusiness.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import com.meltezo.commonutil.ContextUtil;

public class UriUtils {

    /**
     * 资源的 uri, 如 android.resource://com.huoguo.browser/drawable/icon_card_read, 可交给图片加载
     */
    public static Uri getUriFromDrawableRes(int id) {
        Resources resources = ContextUtil.getContext().getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id));
    }
}
