package com.meltezo.android.jni;

import java.nio.charset.StandardCharsets;

/**
 * Func: com.meltezo.android.jni.NativeJni
 * Desc：公共密钥。原生库不可用，密钥取自系统属性 huoguo.common_key (UTF-8 字节)，未设置时为 null
 */
public class NativeJni {

    private static final String COMMON_KEY_PROPERTY = "huoguo.common_key";

    public static byte[] getCommonKey() {
        String key = System.getProperty(COMMON_KEY_PROPERTY);
        return key == null ? null : key.getBytes(StandardCharsets.UTF_8);
    }
}
