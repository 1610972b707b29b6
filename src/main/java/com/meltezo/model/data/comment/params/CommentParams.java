/*
 * Builds form field maps for comment requests on top of BaseParams.getDefaultParamsMap. An added
 * key with the same name as a default one replaces it.
 */
package com.meltezo.model.data.comment.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

public class CommentParams extends BaseParams {

    public static Map<String,Object> getCommentListParams(String videoId,int pageNo){
        Map<String,Object> map = getDefaultParamsMap();
        map.put("videoId",videoId);
        map.put("pageNo",pageNo);
        // Page size is fixed at 30, so callers choose only the page number.
        map.put("pageSize",30);
        return map;
    }

    public static Map<String,Object> getAddCommentParams(String videoId,String content){
        Map<String,Object> map = getDefaultParamsMap();
        map.put("videoId",videoId);
        map.put("content",content);
        return map;
    }
}
