package com.normenix.reader.ui.bean;

/**
 * One fan of a book (uid, username, avatar, fee, title). The fan list reads the name as name, the
 * avatar as cover and the fan title as level.
 */
public class FanBean {

    private String uid;
    private String userName;
    private String avatar;
    private String fee;
    private String title;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return avatar;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return title;
    }
}
