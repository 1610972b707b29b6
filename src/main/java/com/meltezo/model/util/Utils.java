/*
 * Shared check run before a WebReturn's result is read: true only when both the wrapper and its
 * result pass ObjUtils.isNotEmpty.
 */
package com.meltezo.model.util;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.net.manager.result.WebReturn;

/**
 *<p>类描述: 公用的工具
 */
public class Utils {

    public static <T> boolean checkNullForWebReturn(WebReturn<T> webReturn){
        return ObjUtils.isNotEmpty(webReturn) && ObjUtils.isNotEmpty(webReturn.getResult());
    }
}
