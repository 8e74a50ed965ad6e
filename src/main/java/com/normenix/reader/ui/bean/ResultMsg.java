package com.normenix.reader.ui.bean;

/**
 * Reply of the search and recharge-record requests, read through JsonUtil: "success",
 * "errorMessage" and "data" (a list, or the history keywords).
 */
public class ResultMsg {

    private boolean success;
    private String errorMessage;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getData() {
        return data;
    }
}
