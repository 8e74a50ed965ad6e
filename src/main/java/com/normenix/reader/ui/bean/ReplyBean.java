package com.normenix.reader.ui.bean;

import java.io.Serializable;

/**
 * A reply to a comment; the replies travel to the comment detail screen in the "REPLY" extra. The
 * reply list reads the avatar as avatarUrl and the time as time.
 */
public class ReplyBean implements Serializable {

    private String uid;
    private String uname;
    private String avatar;
    private String content;
    private String addTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserName(String userName) {
        uname = userName;
    }

    public String getUserName() {
        return uname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTime() {
        return addTime;
    }
}
