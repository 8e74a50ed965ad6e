package com.normenix.reader.ui.bean;

import java.io.Serializable;

/**
 * A chapter in the reader, the purchase and the download lists.
 *
 * Each list fills and reads the same values under its own names: the id also as chapterId and cid,
 * and as number and chapterNumber, which the subscribe list selects, buys and downloads by; the
 * number as chapterOrder and orderId; the title as chapterName and
 * name; the bought flag as buyState, purchased, hasBuy and isBought; the selection state as
 * status, state and downloadState, read as buyStatus and buyFlag; the free flag as freeFlag,
 * chapterType, priceType and feeType; the price to pay as key and coinCost; the server's price as
 * realPrice and chargeState, read as pageCount, pages, downloadSize, wordCount and vipPrice; and
 * the int price as coins.
 */
public class ChapterInfo implements Serializable {

    private Integer id;
    // the chapter's number in the book
    private Integer sort;
    private String title;
    // "1" once bought
    private String buy;
    // selection state, 0 at first
    private Integer state;
    // 1 for a free chapter
    private Integer free;
    private String isFree;
    // price to pay, "0" when free or empty
    private String price;
    // the price as the server sent it
    private String originalPrice;
    private int priceValue;
    // where a local book's chapter starts in its file
    private Long chapterPos;
    private String chapterDate;
    private String chapterIntro;
    private Boolean localNovel;
    private Integer isVip;
    private Integer isLock;
    private String selectState;
    private String checkState;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setChapterId(Integer chapterId) {
        id = chapterId;
    }

    public Integer getChapterId() {
        return id;
    }

    public void setCid(Integer cid) {
        id = cid;
    }

    public Integer getCid() {
        return id;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getChapterOrder() {
        return sort;
    }

    public Integer getOrderId() {
        return sort;
    }

    public Integer getNumber() {
        return id;
    }

    public Integer getChapterNumber() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setChapterName(String chapterName) {
        title = chapterName;
    }

    public String getChapterName() {
        return title;
    }

    public String getName() {
        return title;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setBuyState(String buyState) {
        buy = buyState;
    }

    public String getPurchased() {
        return buy;
    }

    public String getHasBuy() {
        return buy;
    }

    public String getIsBought() {
        return buy;
    }

    public void setStatus(Integer status) {
        state = status;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setDownloadState(int downloadState) {
        state = downloadState;
    }

    public Integer getBuyStatus() {
        return state;
    }

    public Integer getBuyFlag() {
        return state;
    }

    public void setIsFree(Integer isFree) {
        free = isFree;
    }

    public void setFreeFlag(Integer freeFlag) {
        free = freeFlag;
    }

    public Integer getFree() {
        return free;
    }

    public Integer getFreeFlag() {
        return free;
    }

    public Integer getChapterType() {
        return free;
    }

    public Integer getPriceType() {
        return free;
    }

    public Integer getFeeType() {
        return free;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setKey(String key) {
        price = key;
    }

    public String getKey() {
        return price;
    }

    public void setCoinCost(String coinCost) {
        price = coinCost;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setRealPrice(String realPrice) {
        originalPrice = realPrice;
    }

    public void setChargeState(String chargeState) {
        originalPrice = chargeState;
    }

    public String getPageCount() {
        return originalPrice;
    }

    public String getPages() {
        return originalPrice;
    }

    public String getDownloadSize() {
        return originalPrice;
    }

    public String getWordCount() {
        return originalPrice;
    }

    public String getVipPrice() {
        return originalPrice;
    }

    public void setPriceValue(int priceValue) {
        this.priceValue = priceValue;
    }

    public int getCoins() {
        return priceValue;
    }

    public void setChapterPos(Long chapterPos) {
        this.chapterPos = chapterPos;
    }

    public long getPosition() {
        return chapterPos;
    }

    public void setChapterDate(String chapterDate) {
        this.chapterDate = chapterDate;
    }

    public void setChapterIntro(String chapterIntro) {
        this.chapterIntro = chapterIntro;
    }

    public void setLocalNovel(Boolean localNovel) {
        this.localNovel = localNovel;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public void setIsLock(Integer isLock) {
        this.isLock = isLock;
    }

    public void setSelectState(String selectState) {
        this.selectState = selectState;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }
}
