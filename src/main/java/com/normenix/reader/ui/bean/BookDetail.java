package com.normenix.reader.ui.bean;

import java.io.Serializable;

/**
 * The book that travels between the directory, purchase and download screens as the "novelObj"
 * extra.
 */
public class BookDetail implements Serializable {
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
