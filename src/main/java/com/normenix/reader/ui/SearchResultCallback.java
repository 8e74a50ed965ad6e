/*
 * Handles one page of search results for Search_Result_Act. Success parses book_list into BookMeta
 * items appended to activity.results. It then binds a BookListIconAdapter the first time, or
 * refreshes the existing one. An empty page refreshes any existing adapter and shows a
 * no-more-books toast. Both success and failure end with finishRefresh and dismissLoading.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResultCallback extends RequestCallBack<String> {
    final Search_Result_Act activity;

    SearchResultCallback(Search_Result_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {

            final JSONObject response = new JSONObject(responseInfo.result);
            JSONArray list = response.getJSONArray("book_list");
            // After a refresh, which clears results first, an empty page leaves the existing
            // adapter showing an empty list.
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject rankingBook = list.getJSONObject(i);
                    BookMeta book = new BookMeta();
                    // Same key-to-setter pairing as the book store list: bid into setAuthor,
                    // cate_id into setPublisher. SearchResultItemClickListener reads those back.
                    book.setAuthor(rankingBook.getString("bid"));
                    book.setBookId(rankingBook.getString("bookname"));
                    book.setPublisher(rankingBook.getString("cate_id"));
                    book.setPublishDate(rankingBook.getString("cate_name"));
                    book.setCover(rankingBook.getString("intro"));
                    book.setIsbn(rankingBook.getString("isfinish"));
                    book.setLanguage(rankingBook.getString("isvip"));
                    book.setBookName(rankingBook.getString("pic"));
                    book.setTags(rankingBook.getString("size"));
                    book.setIntro(rankingBook.getString("wid"));
                    book.setCategory(rankingBook.getString("wname"));

                    activity.results.add(book);
                }
                // The adapter is created once and reused, so load-more pages extend the shown list
                // instead of replacing it.
                if (activity.resultAdapter == null) {
                    activity.resultAdapter = new BookListIconAdapter(activity, activity.results);
                    activity.recyclerView.setAdapter(activity.resultAdapter);
                } else {
                    activity.resultAdapter.setBooks(activity.results);
                    activity.resultAdapter.notifyDataSetChanged();
                }
            } else {
                if (activity.resultAdapter != null) {
                    activity.resultAdapter.setBooks(activity.results);
                    activity.resultAdapter.notifyDataSetChanged();
                }
                ToastUtil.showToast(activity, R.string.no_more_book, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            // A parse error partway through keeps the books added so far but skips the adapter
            // update.
            e.printStackTrace();
            activity.dismissLoading();
        }
        // Runs on every success path, including after a JSONException.
        activity.finishRefresh();
        activity.dismissLoading();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            // Example: with pageSize 10, an offset of 20 returns to 10; an offset of 0 stays at 0.
            activity.offset -= activity.pageSize;
        }
        activity.finishRefresh();
        activity.dismissLoading();
    }
}
