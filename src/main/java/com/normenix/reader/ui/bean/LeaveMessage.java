/*
 * Holds one message between two users as strings: each side's uid and name, the text, and when it
 * was added. The receiver's uid and name and the sender's uid are stored but have no getter.
 */
package com.normenix.reader.ui.bean;

/**
 * A message left to a user; the list reads the sender's name as sender and the time as time.
 */
public class LeaveMessage {

    private String fromUid;
    private String fromUsername;
    private String toUid;
    private String toUsername;
    private String content;
    private String addTime;

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getSender() {
        return fromUsername;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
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

    /**
     * Returns addTime unchanged, so any formatting of the time is up to the list.
     */
    public String getTime() {
        return addTime;
    }
}
