/*
 * Builds the similarBooks list of Novel_Detail_Act from a book-list reply and shows it in
 * similarHotGridView. It sets isSimilarLoaded and calls onAllLoaded before parsing, maps each
 * "book_list" entry to a BookMeta, and binds a new SimilarBookAdapter. An absent or empty list
 * hides similarHotLayout when showEmptyOnMiss is set.
 */
package com.normenix.reader.ui;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.SimilarBookAdapter;
import com.normenix.reader.ui.bean.BookMeta;

class SimilarHotBooksCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Detail_Act activity;
    /**
     * Set by the caller; false leaves similarHotLayout visible on an empty reply.
     */
    final boolean showEmptyOnMiss;

    SimilarHotBooksCallback(Novel_Detail_Act act, boolean showEmpty) {
        activity = act;
        showEmptyOnMiss = showEmpty;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        // The flag and onAllLoaded run before parsing, so they still happen when the body is
        // malformed.
        activity.isSimilarLoaded = true;
        activity.onAllLoaded();
        try {
            JSONObject jsonObject = new JSONObject(response.result);

            if (jsonObject.has("book_list") && jsonObject.getJSONArray("book_list").length() > 0) {
                JSONArray readArray = jsonObject.getJSONArray("book_list");
                if (readArray.length() > 0) {
                    for (int i = 0; i < readArray.length(); i++) {
                        JSONObject readItem = readArray.getJSONObject(i);
                        BookMeta book = new BookMeta();
                        book.setBid(readItem.getString("bid"));
                        book.setTitle(readItem.getString("bookname"));
                        book.setCateId(readItem.getString("cid"));
                        // The "intro" text is stored with setCover, as in ReaderListBooksCallback;
                        // no category name is read here.
                        book.setCover(readItem.getString("intro"));
                        book.setIsFinish(readItem.getString("isfinish"));
                        book.setIsVip(readItem.getString("isvip"));
                        book.setPic(readItem.getString("pic"));
                        book.setAuthorName(readItem.getString("wname"));
                        activity.similarBooks.add(book);
                    }
                    // The grid keeps the adapter passed to setAdapter, even if the shared
                    // bookDetailAdapter field is later overwritten by another reply.
                    activity.bookDetailAdapter = new SimilarBookAdapter(activity, activity.similarBooks);
                    activity.similarHotGridView.setAdapter(activity.bookDetailAdapter);
                }
            } else {
                if (showEmptyOnMiss) {
                    activity.similarHotLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // Unlike ReaderListBooksCallback, a parse error here is only logged and does not call
            // dismissLoading.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // HTTP failures dismiss loading but leave isSimilarLoaded unset, so onAllLoaded is not
        // called from here.
        activity.dismissLoading();
    }
}
