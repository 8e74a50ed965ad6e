/*
 * Holds a novel's name as a single string with a getter.
 */
package com.normenix.reader.ui.bean;

public class NovelRef {

    private String novelName;

    public String getNovelName() {
        return novelName;
    }
}
