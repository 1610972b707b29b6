/*
 * Builds request parameter maps for dog-related calls. Each map starts from the default map of
 * BaseParams and then gets the keys for its call.
 */
package com.meltezo.model.data.dog.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

public class DogParams extends BaseParams {
    /**
     * Values for the showType key that getDogEntranceParams writes.
     */
    public static final int SHOW_TYPE_FIRST = 0;
    public static final int SHOW_TYPE_NORMAL = 1;
    public static final int SHOW_TYPE_CLICK = 2;
    private static final String SHOW_TYPE = "showType";

    /**
     * Adds pos, goldcoin and goldType to a new default map, stored as boxed Integers.
     */
    public static Map<String, Object> getReadFoodParams(int pos, int goldCoin, int goldType) {
        Map<String, Object> params = getDefaultParamsMap();
        params.put("pos", pos);
        params.put("goldcoin", goldCoin);
        params.put("goldType", goldType);
        return params;
    }

    public static Map<String, Object> getDogEntranceParams(int showType) {
        Map<String, Object> params = getDefaultParamsMap();
        params.put(SHOW_TYPE, showType);
        return params;
    }
}
