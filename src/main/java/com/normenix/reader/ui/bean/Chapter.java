package com.normenix.reader.ui.bean;

/**
 * One row of a book's directory (id, title, sort, isfree, price, size, buy). The directory reads
 * the id also as chapterId and flag, the title as name, the sort as number and the bought flag as
 * isBought.
 */
public class Chapter {

    // "Flag" for the volume rows of the directory
    private String id;
    private String title;
    private String sort;
    private String isFree;
    private String price;
    private String size;
    private String buy;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getChapterId() {
        return id;
    }

    public String getFlag() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getNumber() {
        return sort;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getBuy() {
        return buy;
    }

    public String getIsBought() {
        return buy;
    }
}
