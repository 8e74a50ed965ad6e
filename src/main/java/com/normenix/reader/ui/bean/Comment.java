/*
 * Holds one comment as plain strings: its id, a pid, the posting user's uid and name, the book's
 * id and name, and the title, text and time. Each value is stored as given, with no parsing or
 * checks. The ids and uid are only set, while the user name, book, title, text and time have
 * getters.
 */
package com.normenix.reader.ui.bean;

public class Comment {

    private String id;
    private String pid;
    private String uid;
    private String userName;
    private String bookId;
    private String bookName;
    private String title;
    private String content;
    /**
     * Kept as the raw string, so any date format or ordering is left to the code that reads it.
     */
    private String addTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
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

    public String getAddTime() {
        return addTime;
    }
}
