package com.normenix.reader.ui.bean;

/**
 * Also carries the station messages (id, addtime, con, read). The message list reads the send time
 * as fileName, the text as savePath and the read flag as status; marking read names the messages
 * by url, deleting by id.
 */
public class DownloadTask {

    private String id;
    private String addTime;
    private String content;
    // "0" while unread
    private String read;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return id;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFileName() {
        return addTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSavePath() {
        return content;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getStatus() {
        return read;
    }
}
