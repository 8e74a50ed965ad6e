/*
 * Handles the HTTP reply for one page of List_Act's book list. On success it parses the book_list
 * array into BookMeta objects and appends them to the activity's shared bookList. It then either
 * creates the adapter for the current mode's list view or hands the grown list to the existing
 * adapter and notifies it. Both the success path and the failure path end by dismissing the
 * loading indicator.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListDetailAdapter;
import com.normenix.reader.ui.adapter.BookListSimpleAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of books for List_Act, appends them, and refreshes whichever list view matches
 * type.
 */
class ListActBookLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final List_Act activity;

    ListActBookLoadCallback(List_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        try {
            // A missing book_list key, or a missing field in any entry, throws JSONException and
            // skips the rest. Books parsed before that point stay in bookList, but no adapter is
            // refreshed.
            JSONObject jsonObject = new JSONObject(response.result);
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("book_list");
            // 解析返回的json数据
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    BookMeta book = new BookMeta();
                    // The setters do not match the fields they store. For example, bid goes into
                    // author and pic into bookName, and the item click listeners read getAuthor
                    // back as bid.
                    book.setAuthor(json.getString("bid"));// 用来存放书id
                    book.setBookId(json.getString("bookname"));
                    book.setPublisher(json.getString("cate_id"));// 用于存放分类id
                    book.setPublishDate(json.getString("cate_name"));// 存放分类名称
                    book.setCover(json.getString("intro"));
                    book.setIsbn(json.getString("isfinish"));// 用于存放完结与否状态
                    book.setLanguage(json.getString("isvip"));
                    book.setBookName(json.getString("pic"));// 用于存放封面
                    book.setTags(json.getString("size"));
                    book.setIntro(json.getString("wid"));
                    book.setCategory(json.getString("wname"));
                    // Books are appended here and never cleared, so each page adds to the list
                    // built by earlier pages.
                    activity.bookList.add(book);

                }
                // Mode 1 fills the simple list and mode 2 the BookListDetailAdapter list; any other
                // value parses books but updates no view.
                if (activity.type == 1) {
                    // The adapter is created once per mode and then reused; later pages pass it
                    // the same growing bookList and notify it.
                    if (activity.simpleAdapter == null) {
                        activity.simpleAdapter = new BookListSimpleAdapter(activity, activity.bookList);
                        activity.monthListListView.setAdapter(activity.simpleAdapter);
                    } else {
                        activity.simpleAdapter.setBooks(activity.bookList);
                        activity.simpleAdapter.notifyDataSetChanged();
                    }
                } else if (activity.type == 2) {
                    if (activity.bookListAdapter == null) {
                        activity.bookListAdapter = new BookListDetailAdapter(activity, activity.bookList);
                        activity.allListListView.setAdapter(activity.bookListAdapter);
                    } else {
                        activity.bookListAdapter.setBooks(activity.bookList);
                        activity.bookListAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An empty array only shows the no_more_book toast and leaves the lists as they
                // are.
                ToastUtil.show(activity, R.string.no_more_book, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached after a caught parse error, so the loading indicator is dismissed in that
        // case too.
        activity.dismissLoading();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // A failed request only hides loading; bookList and the views stay unchanged.
        activity.dismissLoading();
    }
}
