package com.normenix.reader.ui.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * Reply of the search and recharge-record requests, read through JsonUtil: "success",
 * "errorMessage" and "data" (a list, or the history keywords).
 */
public class ResultMsg {

    private boolean success;
    private String errorMessage;
    private JsonList data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getData() {
        return data;
    }

    /**
     * "data" as read: a list whose toString is its JSON again, since the callers hand
     * getData().toString() on to JsonUtil.fromJsonList.
     */
    static class JsonList extends ArrayList<JsonElement> {

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
