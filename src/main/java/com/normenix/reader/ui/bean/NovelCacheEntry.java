/*
 * Records a chapter id with a lastModified long, both stored through setters without any check.
 */
package com.normenix.reader.ui.bean;

public class NovelCacheEntry {

    private String chapterId;
    private long lastModified;

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
