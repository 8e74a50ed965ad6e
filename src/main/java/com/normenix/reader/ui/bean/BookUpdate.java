/*
 * Holds a novel id, its update count and a date-time, all as strings, read back through getters
 * only.
 */
package com.normenix.reader.ui.bean;

public class BookUpdate {

    private String novelId;
    private String updateCounts;
    private String dateTime;

    public String getNovelId() {
        return novelId;
    }

    public String getUpdateCounts() {
        return updateCounts;
    }

    public String getDateTime() {
        return dateTime;
    }
}
