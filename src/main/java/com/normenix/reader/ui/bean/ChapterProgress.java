/*
 * Pairs a chapter name with a reading progress, both held as strings and set one at a time.
 */
package com.normenix.reader.ui.bean;

public class ChapterProgress {

    private String chapterName;
    private String progress;

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
