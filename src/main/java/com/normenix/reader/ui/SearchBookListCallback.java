/*
 * Fills Search_Act's recommended book list. Success sets hotWordsLoaded and calls
 * dismissLoadingIfReady, then parses book_list into BookMeta items appended to activity.hotWords.
 * It then binds a new SearchRecommendAdapter to hotLabelList. Failure calls dismissLoading
 * directly and leaves hotWordsLoaded unset.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.ui.adapter.SearchRecommendAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchBookListCallback extends RequestCallBack<String> {

    final Search_Act activity;

    SearchBookListCallback(Search_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Set before parsing, so a body that fails to parse still counts as loaded.
        activity.hotWordsLoaded = true;
        activity.dismissLoadingIfReady();

        try {
            JSONObject response = new JSONObject(responseInfo.result);
            JSONArray list = response.getJSONArray("book_list");

            if(list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    BookMeta book = new BookMeta();
                    JSONObject ranking = list.getJSONObject(i);
                    // bid goes to setAuthor and cate_id to setPublisher; SearchItemClickListener
                    // reads those two back as the detail screen's bid and cate_id extras.
                    book.setAuthor(ranking.getString("bid"));
                    book.setBookId(ranking.getString("title"));
                    book.setBookName(ranking.getString("pic"));
                    book.setPublisher(ranking.getString("cate_id"));
                    book.setCategory(ranking.getString("wname"));

                    // The order of hotWords matches the adapter's rows, so a tapped position finds
                    // its book here.
                    activity.hotWords.add(book);
                }
                activity.hotLabelAdapter = new SearchRecommendAdapter(activity, activity.hotWords);
                activity.hotLabelList.setAdapter(activity.hotLabelAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
    }
}
