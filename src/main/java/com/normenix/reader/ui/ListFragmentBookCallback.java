package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of books for List_Fragment; position records which page asked and is checked
 * only on failure.
 */
class ListFragmentBookCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final int position;
    final List_Fragment fragment;

    ListFragmentBookCallback(List_Fragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        // The page is marked loaded before parsing, so it counts as loaded even when the JSON is
        // malformed.
        fragment.markLoaded();
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            JSONArray jsonArray = jsonObject.getJSONArray("book_list");
            // 解析返回的json数据
            if (jsonArray.length() > 0) {
                // Books are appended to the shared list, so pages accumulate; a missing key throws
                // and skips the remaining entries.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    BookMeta book = new BookMeta();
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
                    fragment.bookList.add(book);
                }
                // The adapter is created once, then given the full accumulated list on later
                // pages.
                if (null == fragment.adapter) {
                    fragment.adapter = new BookListIconAdapter(fragment.hostActivity, fragment.bookList);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.setBooks(fragment.bookList);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(fragment.hostActivity, "没有更多数据了", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The overlay is hidden on success and on parse failure alike.
        fragment.hideBlockIfLoaded();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // The error layout appears only if the user is still on the page that made this request;
        // this path neither marks the page loaded nor hides the overlay.
        if (fragment.currentPage == position)
            fragment.loadErrorView.setVisibility(View.VISIBLE);
    }
}
