/*
 * Declares the comment operations a repository offers: paging a video's comments and posting one,
 * each as a Flowable of the server's WebReturn envelope.
 */
package com.meltezo.model.data.comment;

import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.data.comment.bean.CommentResult;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public interface CommentDataSource {
    Flowable<WebReturn<CommentBean>> getCommentList(String videoId,int pageNo);

    Flowable<WebReturn<CommentResult>> addComment(String videoId, String comment);
}
