package com.normenix.reader.ui.bean;

/**
 * Where the user last read a book: its id and the chapter.
 */
public class BookRecord {

    private String bid;
    private String chapterId;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBid() {
        return bid;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
