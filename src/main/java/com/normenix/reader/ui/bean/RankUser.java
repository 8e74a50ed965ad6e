package com.normenix.reader.ui.bean;

public class RankUser {

    private String uid;
    private String userName;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
