/*
 * Builds request parameter maps for network calls. Each static method starts from the map returned
 * by the inherited getDefaultParamsMap, adds its own call-specific entries and returns that map,
 * so callers get the shared defaults plus the fields for one request.
 */
package com.meltezo.model.data.common.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

public class CommonParams extends BaseParams{

    public CommonParams() {
    }

    public static final String SHUMEI_ACCESS_KEY = "YOUR_SHUMEI_ACCESS_KEY";

    public static Map<String, Object> getConfigParams() {
        return getDefaultParamsMap();
    }

    public static Map<String, Object> getShareMaterialParams(String materialId) {
        Map<String, Object> params = getDefaultParamsMap();
        params.put("materialId", materialId);
        return params;
    }

    public static Map<String, Object> getCheckUpdateParams(boolean isSet) {
        Map<String, Object> params = getDefaultParamsMap();
        // The flag goes out as the integer 1 or 0 rather than a boolean, e.g. true becomes 1.
        params.put("isSet", isSet ? 1 : 0);
        return params;
    }

    public static Map<String,Object> getRepleaseDomainParams(String sharepool,String shareurl){
        Map<String, Object> params = getDefaultParamsMap();
        params.put("sharepool",sharepool);
        params.put("shareurl",shareurl);
        // skipcheck is put on every call as a Boolean true, unlike isSet above, which is sent as
        // an int.
        params.put("skipcheck",true);
        return params;
    }

}
