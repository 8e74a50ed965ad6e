/*
 * Holds five strings: platform, title, link, body text and image path. Each is written by its
 * setter and read back unchanged. Nothing is checked, so a field never set reads as null.
 */
package com.normenix.reader.ui.bean;

/**
 * Also carries the bookmarks: content, novelId, chapterName, chapterId and position go into
 * platform, title, url, content and imagePath.
 */
public class ShareInfo {

    private String platform;
    private String title;
    private String url;
    private String content;
    /**
     * A path kept only as text; nothing here checks that a file exists there.
     */
    private String imagePath;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
