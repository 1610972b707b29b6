/*
 * Extends BaseParams' default form map with one field, userId, set to the master user's id.
 */
package com.meltezo.model.data.mentor.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

public final class MentorParams extends BaseParams {

    public static Map<String, Object> getMasterUserInfoParams(String masterUserId) {
        Map<String, Object> map = getDefaultParamsMap();
        map.put("userId", masterUserId);
        return map;
    }
}
