/*
 * Holds one book as seven strings: id, cover link, category, name, author, intro and latest
 * chapter. Each setter stores its value and each getter returns it unchanged. Nothing is checked
 * or defaulted, so a field never set reads as null.
 */
package com.normenix.reader.ui.bean;

/**
 * Also carries the WeChat pay request that WxPayCallback builds from the order reply.
 */
public class SearchResult {

    /**
     * Kept as a string, not a number, so any id form is held exactly as given.
     */
    private String bookId;
    private String coverUrl;
    private String category;
    private String bookName;
    private String author;
    private String intro;
    private String latestChapter;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setLatestChapter(String latestChapter) {
        this.latestChapter = latestChapter;
    }
}
