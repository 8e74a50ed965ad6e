/*
 * Holds a novel id and its auto-buy setting as strings, filled through two setters.
 */
package com.normenix.reader.ui.bean;

public class AutoBuyInfo {

    private String novelId;
    private String autoBuy;

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public void setAutoBuy(String autoBuy) {
        this.autoBuy = autoBuy;
    }
}
