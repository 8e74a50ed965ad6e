package com.normenix.reader.ui.bean;

/**
 * A book of the store's lists, the shelf and the search.
 *
 * The lists fill and read each value under the names the adapters use: author holds the book id,
 * bookId the name, bookName the cover picture, publisher and publishDate the category id and name,
 * cover the introduction, isbn and language the finished and VIP flags, tags the size, category
 * the writer's name and intro the writer's id. The callbacks that name the server's keys (setBid,
 * setCateId, setPic, setWname ...) reach the same fields.
 */
public class BookMeta {

    // bid
    private String author;
    // bookname (or title)
    private String bookId;
    // pic
    private String bookName;
    // cate_id
    private String publisher;
    // cate_name
    private String publishDate;
    // intro
    private String cover;
    // isfinish
    private String isbn;
    // isvip
    private String language;
    // size
    private String tags;
    // wname
    private String category;
    // wid
    private String intro;
    private String hits;
    // total_fee, the price before the free offer
    private String totalFee;
    private long timestamp;
    // 1 or 2 for the recommendation slots that mark their books, else 0
    private int type;
    // the chapter count
    private String note;
    private String rating;
    // the first chapter id
    private String source;
    // the read position
    private String readCount;
    // a hot search word, as JsonUtil fills it
    private String bookmeta_name;

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setBid(String bid) {
        author = bid;
    }

    public String getBid() {
        return author;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setTitle(String title) {
        bookId = title;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setPic(String pic) {
        bookName = pic;
    }

    public String getPic() {
        return bookName;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setCateId(String cateId) {
        publisher = cateId;
    }

    public String getCateId() {
        return publisher;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setCateName(String cateName) {
        publishDate = cateName;
    }

    public String getCateName() {
        return publishDate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsFinish(String isFinish) {
        isbn = isFinish;
    }

    public String getIsFinish() {
        return isbn;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setFormat(String format) {
        language = format;
    }

    // the hits, which HorizontalListAdapter shows as the click count
    public String getFormat() {
        return hits;
    }

    public void setIsVip(String isVip) {
        language = isVip;
    }

    public String getIsVip() {
        return language;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    public void setSize(String size) {
        tags = size;
    }

    public String getSize() {
        return tags;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setWname(String wname) {
        category = wname;
    }

    public String getWname() {
        return category;
    }

    public void setAuthorName(String authorName) {
        category = authorName;
    }

    public void setWriterName(String writerName) {
        category = writerName;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setWid(String wid) {
        intro = wid;
    }

    public String getWid() {
        return intro;
    }

    public void setWriterId(String writerId) {
        intro = writerId;
    }

    public void setAuthorId(String authorId) {
        intro = authorId;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getHits() {
        return hits;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getEncoding() {
        return totalFee;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getChapterCount() {
        return note;
    }

    public String getChapterId() {
        return source;
    }

    public String getReadPosition() {
        return readCount;
    }

    public String getBookmeta_name() {
        return bookmeta_name;
    }
}
