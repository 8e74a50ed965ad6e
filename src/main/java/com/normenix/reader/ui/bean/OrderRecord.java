package com.normenix.reader.ui.bean;

/**
 * One purchase of the user: the book, the chapter, the fee paid and when. The record lists read
 * the fee also as money and the time as time.
 */
public class OrderRecord {

    private String bookId;
    private String bookName;
    private String chapterId;
    private String title;
    private Integer chapterCount;
    private String fee;
    private String addTime;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChapterCount(Integer chapterCount) {
        this.chapterCount = chapterCount;
    }

    public Integer getChapterCount() {
        return chapterCount;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee() {
        return fee;
    }

    public String getMoney() {
        return fee;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTime() {
        return addTime;
    }
}
