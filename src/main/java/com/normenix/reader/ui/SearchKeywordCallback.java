/*
 * Loads the keyword history for Search_Act. Success and failure both set historyLoaded and call
 * dismissLoadingIfReady, so this reply always counts toward ending the loading state. On success
 * each string in keyword_list is appended to activity.historyKeywords, and buildHistoryTags turns
 * the list into tags.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchKeywordCallback extends RequestCallBack<String> {
    final Search_Act activity;

    SearchKeywordCallback(Search_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.historyLoaded = true;
        activity.dismissLoadingIfReady();

        try {
            JSONObject response = new JSONObject(responseInfo.result);
            // A missing code key throws JSONException here, before keyword_list is read, so no
            // keywords are added.
            response.getString("code");
            JSONArray keywords = response.getJSONArray("keyword_list");
            for (int i = 0; i < keywords.length(); i++) {
                // For example ["a","b"] yields a and b. An
                // empty array yields no keywords.
                String keyword = keywords.getString(i);
                System.out.println(keyword);
                activity.historyKeywords.add(keyword);
            }
            // Runs once after the loop, so tags are built from the whole list, also when the list
            // is empty.
            activity.buildHistoryTags();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.historyLoaded = true;
        activity.dismissLoadingIfReady();
    }
}
