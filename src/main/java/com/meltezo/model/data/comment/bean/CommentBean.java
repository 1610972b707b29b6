package com.meltezo.model.data.comment.bean;

import java.util.List;

/**
 * 评论列表
 */
public class CommentBean {

    private int total;
    private List<Comment> commentList;

    public int getTotal() {
        return total;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public static class Comment {

        private String avatarUrl;
        private String nickName;
        private String content;
        /**
         * 毫秒
         */
        private long updateTime;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
