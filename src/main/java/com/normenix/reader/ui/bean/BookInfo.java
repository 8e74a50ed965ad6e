package com.normenix.reader.ui.bean;

import java.io.Serializable;

/**
 * The "novelObj" extra as the reading screen receives it.
 */
public class BookInfo implements Serializable {

    private String cover;
    private String tags;
    private String publishTime;
    private String lastChapter;

    public String getCover() {
        return cover;
    }

    public String getTags() {
        return tags;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getLastChapter() {
        return lastChapter;
    }
}
