/*
 * Retrofit interface for the comment endpoints. Each method POSTs its map as form-encoded fields
 * through @FieldMap, to a path from CommentAcConstant, with a "Domain-Name: browser" header, and
 * wraps the reply in WebReturn.
 */
package com.meltezo.model.data.comment.api;

import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.data.comment.bean.CommentResult;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CommentApi {

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST(CommentAcConstant.AC_GET_COMMENT_LIST)
    Flowable<WebReturn<CommentBean>> getCommentList(@FieldMap Map<String,Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST(CommentAcConstant.AC_GET_COMMENT_ADD)
    Flowable<WebReturn<CommentResult>> addComment(@FieldMap Map<String, Object> params);
}
