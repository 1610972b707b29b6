/*
 * Relative request paths for the comment list and comment posting endpoints.
 */
package com.meltezo.model.data.comment.api;

public class CommentAcConstant {

    public static final String AC_GET_COMMENT_LIST = "/browser/comment/list";

    public static final String AC_GET_COMMENT_ADD = "/browser/comment/add";
}
