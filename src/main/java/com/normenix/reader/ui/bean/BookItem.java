package com.normenix.reader.ui.bean;

public class BookItem {

    private String bookId;
    private String author;
    private String cateId;
    private String categoryId;
    private String publisher;

    public String getBookId() {
        return bookId;
    }

    public String getAuthor() {
        return author;
    }

    public String getCateId() {
        return cateId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getPublisher() {
        return publisher;
    }
}
