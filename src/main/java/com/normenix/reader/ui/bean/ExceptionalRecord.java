package com.normenix.reader.ui.bean;

/**
 * A reward given to a book. The book's reward list fills the giver (uid, username, avatar, num,
 * toolname) and reads them as uid, name, cover, amount and info; the user's own record list fills
 * the book side (bid, bookname, tooltype, toolcount, money, addtime) and reads the tool type as
 * type.
 */
public class ExceptionalRecord {

    private String uid;
    private String userName;
    private String avatar;
    private String num;
    private String toolName;
    private String bid;
    private String bookName;
    private String toolType;
    private String toolCount;
    private String money;
    private String addTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return avatar;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAmount() {
        return num;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public String getInfo() {
        return toolName;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setToolType(String toolType) {
        this.toolType = toolType;
    }

    public String getType() {
        return toolType;
    }

    public void setToolCount(String toolCount) {
        this.toolCount = toolCount;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTime() {
        return addTime;
    }
}
