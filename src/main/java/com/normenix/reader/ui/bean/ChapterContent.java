/*
 * Holds one chapter's text as strings, with the ids of the chapters on either side, its volume and
 * its word count. Setters fill every field, but only the next chapter id, the volume and the word
 * count can be read back.
 */
package com.normenix.reader.ui.bean;

/**
 * Also carries the user's follows: avatar, fid, fusername, uid, username and favatar go into
 * prevChapterId, nextChapterId, volume, title, content and wordCount.
 */
public class ChapterContent {

    private String prevChapterId;
    private String nextChapterId;
    private String volume;
    private String title;
    private String content;
    private String wordCount;

    public void setPrevChapterId(String prevChapterId) {
        this.prevChapterId = prevChapterId;
    }

    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    /**
     * For a follow row, this returns the fid value.
     */
    public String getNextChapterId() {
        return nextChapterId;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * For a follow row, this returns the fusername value.
     */
    public String getVolume() {
        return volume;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * For a follow row, this returns the favatar value rather than a count.
     */
    public String getWordCount() {
        return wordCount;
    }
}
