/*
 * Holds one book comment as strings, and several names share each field: an alias setter or getter
 * reads or writes the same field as its plain twin. Calling setUname and then setUserName
 * therefore keeps only the second value. Every field is a String, so Java serialization of the
 * whole object, book details included, needs nothing further. Values are stored exactly as given,
 * with no parsing or checks, so empty or null ones pass straight through to the screens.
 */
package com.normenix.reader.ui.bean;

import java.io.Serializable;

/**
 * A comment on a book, with the book it belongs to; it travels to the comment detail screen in the
 * "commentsinfolist" extra.
 *
 * The screens read the id also as commentId, the user name as userName, the level as level, the
 * avatar as avatarUrl and userHeadUrl, the time as time and createTime, the reply count as
 * replyCount, the praises as praiseCount and the book cover as coverUrl.
 */
public class CommentBean implements Serializable {
    // the raw reply of the book's comment list
    private String novelUpdateTime;

    /**
     * getId and getCommentId both return this field, so a comment has only one id.
     */
    private String id;
    private String uid;
    /**
     * Written by both setUname and setUserName; a row that fills both keeps whichever ran last.
     */
    private String uname;
    private String avatar;
    /**
     * Shared by setLv and setLevel, and read back unchanged by getLv and getLevel.
     */
    private String lv;
    private String title;
    private String content;
    /**
     * getAddTime, getTime and getCreateTime all return this same string with no date parsing, so
     * its format is whatever was set.
     */
    private String addTime;
    /**
     * Shared by the repCount and replyCount names. Because it is a string, it must be parsed
     * before any arithmetic, and that parse fails on empty or non-numeric text.
     */
    private String repCount;
    /**
     * Read as both praiseNum and praiseCount, held as the same unparsed string.
     */
    private String praiseNum;
    private String isTop;
    private String isPosts;
    private String source;
    private String bookId;
    private String bookName;
    /**
     * Only getCoverUrl reads this field, so that cover URL is the book's, not the commenter's
     * avatar.
     */
    private String bookCover;
    private String authorName;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCommentId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }

    public void setUserName(String userName) {
        uname = userName;
    }

    public String getUserName() {
        return uname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getUserHeadUrl() {
        return avatar;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getLv() {
        return lv;
    }

    public void setLevel(String level) {
        lv = level;
    }

    public String getLevel() {
        return lv;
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

    public String getTime() {
        return addTime;
    }

    public String getCreateTime() {
        return addTime;
    }

    public void setRepCount(String repCount) {
        this.repCount = repCount;
    }

    public String getRepCount() {
        return repCount;
    }

    public void setReplyCount(String replyCount) {
        repCount = replyCount;
    }

    public String getReplyCount() {
        return repCount;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getPraiseCount() {
        return praiseNum;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setIsPosts(String isPosts) {
        this.isPosts = isPosts;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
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

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getCoverUrl() {
        return bookCover;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setNovelUpdateTime(String novelUpdateTime) {
        this.novelUpdateTime = novelUpdateTime;
    }
}
