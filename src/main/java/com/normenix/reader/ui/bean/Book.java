/*
 * Plain data holder for one book that keeps every value as a String, counts, flags and positions
 * included, so readers parse numbers themselves. Several differently named setters and getters
 * write and read the same field, so the last write through any alias wins. Every method is a bare
 * assignment or return: nothing is validated or converted, and null is stored as given.
 */
package com.normenix.reader.ui.bean;

/**
 * A book on the shelf, in the shelf tables and in the reading history.
 *
 * The fields are the shelf table's columns. The server's shelf list and the reader fill and read
 * the same values as bookId or bid, bookName or name, writer or author, cover or pic, intro,
 * chapterCount, categoryId and categoryName, and position.
 */
public class Book {

    /**
     * Written by setNovelId, setBookId and setBid and read by their matching getters; any one of
     * the three setters overwrites what another stored.
     */
    private String novelId;
    /**
     * Backs the novelName, bookName and name accessor pairs, so getName returns what setBookName
     * stored.
     */
    private String novelName;
    /**
     * Written by setAuthorId and setWriterId; only getAuthorId reads it back.
     */
    private String authorId;
    /**
     * Backs the authorName, writerName and author pairs, so getAuthor returns a value set through
     * setWriterName.
     */
    private String authorName;
    /**
     * PageGridAdapter shows its default drawable when this is exactly the empty string and hands
     * any other value, null included, to the image loader.
     */
    private String novelCover;
    private String novelIntro;
    private String novelIntroShort;
    /**
     * A count kept as text, so callers must parse it; setNovelChapterCount, setChapterCount and
     * setChapterCounts all write it.
     */
    private String novelChapterCount;
    /**
     * Written by setCateId and setCategoryId and read only through getCateId.
     */
    private String cateId;
    /**
     * Written by setCateName and setCategoryName and read only through getCateName.
     */
    private String cateName;
    private String novelClass;
    private String className;
    private String novelTags;
    private String novelStep;
    private String novelSize;
    private String novelScore;
    private String novelStyle;
    private String series;
    private String isVip;
    /**
     * Written by both setIsLock and setIslock, which differ only in letter case.
     */
    private String isLock;
    private String isPackage;
    private String isFav;
    private String isDownload;
    private String isHandUpdate;
    private String hasUpdate;
    private String updateCounts;
    private String renewDate;
    private String renewChapterId;
    private String renewChapterName;
    private String firstChapterId;
    private String chapterId;
    /**
     * Shared by the readPosition and position accessor pairs.
     */
    private String readPosition;
    private String readProcess;
    private String verticalProcess;
    private String readHistory;
    private String dateTime;
    private String recentTime;
    private String collDate;
    private String category;
    private String publisher;
    private String note;
    private String source;
    private String status;
    private String readCount;

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getNovelId() {
        return novelId;
    }

    public void setBookId(String bookId) {
        novelId = bookId;
    }

    public String getBookId() {
        return novelId;
    }

    public void setBid(String bid) {
        novelId = bid;
    }

    public String getBid() {
        return novelId;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setBookName(String bookName) {
        novelName = bookName;
    }

    public String getBookName() {
        return novelName;
    }

    public void setName(String name) {
        novelName = name;
    }

    public String getName() {
        return novelName;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorId() {
        return authorId;
    }

    /**
     * There is no getWriterId; a value set here is read back through getAuthorId.
     */
    public void setWriterId(String writerId) {
        authorId = writerId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setWriterName(String writerName) {
        authorName = writerName;
    }

    public String getWriterName() {
        return authorName;
    }

    public void setAuthor(String author) {
        authorName = author;
    }

    public String getAuthor() {
        return authorName;
    }

    public void setNovelCover(String novelCover) {
        this.novelCover = novelCover;
    }

    public String getNovelCover() {
        return novelCover;
    }

    public void setCover(String cover) {
        novelCover = cover;
    }

    public String getCover() {
        return novelCover;
    }

    /**
     * Read-only alias for the cover: no setPic exists, so the value comes from setNovelCover or
     * setCover.
     */
    public String getPic() {
        return novelCover;
    }

    public void setNovelIntro(String novelIntro) {
        this.novelIntro = novelIntro;
    }

    public String getNovelIntro() {
        return novelIntro;
    }

    public void setIntro(String intro) {
        novelIntro = intro;
    }

    public String getIntro() {
        return novelIntro;
    }

    public void setNovelIntroShort(String novelIntroShort) {
        this.novelIntroShort = novelIntroShort;
    }

    public String getNovelIntroShort() {
        return novelIntroShort;
    }

    public void setNovelChapterCount(String novelChapterCount) {
        this.novelChapterCount = novelChapterCount;
    }

    public String getNovelChapterCount() {
        return novelChapterCount;
    }

    public void setChapterCount(String chapterCount) {
        novelChapterCount = chapterCount;
    }

    public String getChapterCount() {
        return novelChapterCount;
    }

    /**
     * Plural alias with no matching getter; it writes the same count as setChapterCount.
     */
    public void setChapterCounts(String chapterCounts) {
        novelChapterCount = chapterCounts;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateId() {
        return cateId;
    }

    /**
     * Read back through getCateId, since there is no getCategoryId.
     */
    public void setCategoryId(String categoryId) {
        cateId = categoryId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * Read back through getCateName, since there is no getCategoryName.
     */
    public void setCategoryName(String categoryName) {
        cateName = categoryName;
    }

    public void setNovelClass(String novelClass) {
        this.novelClass = novelClass;
    }

    public String getNovelClass() {
        return novelClass;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setNovelTags(String novelTags) {
        this.novelTags = novelTags;
    }

    public void setNovelStep(String novelStep) {
        this.novelStep = novelStep;
    }

    public String getNovelStep() {
        return novelStep;
    }

    public void setNovelSize(String novelSize) {
        this.novelSize = novelSize;
    }

    public String getNovelSize() {
        return novelSize;
    }

    public void setNovelScore(String novelScore) {
        this.novelScore = novelScore;
    }

    public void setNovelStyle(String novelStyle) {
        this.novelStyle = novelStyle;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    /**
     * Writes the same isLock field as setIsLock, so whichever is called last decides the value.
     */
    public void setIslock(String islock) {
        isLock = islock;
    }

    public void setIsPackage(String isPackage) {
        this.isPackage = isPackage;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public void setIsHandUpdate(String isHandUpdate) {
        this.isHandUpdate = isHandUpdate;
    }

    public void setHasUpdate(String hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setUpdateCounts(String updateCounts) {
        this.updateCounts = updateCounts;
    }

    public void setRenewDate(String renewDate) {
        this.renewDate = renewDate;
    }

    public String getRenewDate() {
        return renewDate;
    }

    public void setRenewChapterId(String renewChapterId) {
        this.renewChapterId = renewChapterId;
    }

    public String getRenewChapterId() {
        return renewChapterId;
    }

    public void setRenewChapterName(String renewChapterName) {
        this.renewChapterName = renewChapterName;
    }

    public String getRenewChapterName() {
        return renewChapterName;
    }

    public void setFirstChapterId(String firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public String getFirstChapterId() {
        return firstChapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }

    public String getReadPosition() {
        return readPosition;
    }

    /**
     * Replaces any value set through setReadPosition; getPosition and getReadPosition then both
     * return it.
     */
    public void setPosition(String position) {
        readPosition = position;
    }

    public String getPosition() {
        return readPosition;
    }

    public void setReadProcess(String readProcess) {
        this.readProcess = readProcess;
    }

    public String getReadProcess() {
        return readProcess;
    }

    public void setVerticalProcess(String verticalProcess) {
        this.verticalProcess = verticalProcess;
    }

    public void setReadHistory(String readHistory) {
        this.readHistory = readHistory;
    }

    public String getReadHistory() {
        return readHistory;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setRecentTime(String recentTime) {
        this.recentTime = recentTime;
    }

    public String getCollDate() {
        return collDate;
    }

    /**
     * Returns the same collDate field as getCollDate.
     */
    public String getCollectDate() {
        return collDate;
    }

    public String getCategory() {
        return category;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getNote() {
        return note;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
