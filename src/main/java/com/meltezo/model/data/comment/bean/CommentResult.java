/*
 * Gson target for the reply to posting a comment. commentSuccess tells whether the comment was
 * accepted and commentTip carries the server's text, each mapped by its @SerializedName key.
 */
package com.meltezo.model.data.comment.bean;

import com.google.gson.annotations.SerializedName;

public class CommentResult {

    @SerializedName("commentTip")
    private String commentTip;

    @SerializedName("commentSuccess")
    private boolean commentSuccess;

    public boolean isCommentSuccess() {
        return commentSuccess;
    }

    public void setCommentSuccess(boolean commentSuccess) {
        this.commentSuccess = commentSuccess;
    }

    public String getCommentTip() {
        return commentTip;
    }

    public void setCommentTip(String commentTip) {
        this.commentTip = commentTip;
    }
}
