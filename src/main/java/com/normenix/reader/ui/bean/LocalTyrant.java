package com.normenix.reader.ui.bean;

/**
 * One user of the rich list (uid, username, avatar, score, lv, vip). The list reads the avatar as
 * avatarUrl and the score as fansCount, which also gives the level.
 */
public class LocalTyrant {

    private String uid;
    private String username;
    private String avatar;
    private String score;
    private String level;
    private String vip;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getUserName() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public String getFansCount() {
        return score;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
