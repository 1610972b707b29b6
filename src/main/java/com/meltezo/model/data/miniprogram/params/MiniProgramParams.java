/*
 * Builds the request fields for uploading mini-program use time: the inherited default map, plus
 * the duration under "adTime" and a free-form "param" string.
 */
package com.meltezo.model.data.miniprogram.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

public final class MiniProgramParams extends BaseParams {

    public static Map<String, Object> getUploadMiniProgramUseTimeParams(long dTime ,String param) {
        Map<String,Object> map = getDefaultParamsMap();
        map.put("adTime",dTime);
        map.put("param",param);
        return map;
    }

}
