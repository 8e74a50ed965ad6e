package com.normenix.reader.ui.bean;

/**
 * Also carries the user backgrounds: bigpic, isvip, smallpic, title and id go into content,
 * likeCount, userName, time and commentId.
 */
public class CommentInfo {

    private String content;
    private String likeCount;
    private String userName;
    private String time;
    private String commentId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}
