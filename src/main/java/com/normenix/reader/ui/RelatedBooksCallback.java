/*
 * Fills the author's other-books list on Novel_Detail_Act. When the reply's code is "0" and
 * book_list has at least two entries, it shows the section, appends a BookMeta per entry to
 * authorBooks, reverses that list and binds a new BookListIconAdapter. With zero or one entry,
 * both views are hidden. Other codes, parse errors and HTTP failures leave the views and list as
 * they are.
 */
package com.normenix.reader.ui;

import android.view.View;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;

class RelatedBooksCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Detail_Act activity;

    RelatedBooksCallback(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            if (jsonObject.getString("code").equals("0")) {
                JSONArray chapterArray = jsonObject.getJSONArray("book_list");
                // At least two entries are needed to show the section; a list of length 1 takes
                // the else branch and hides it.
                if (chapterArray.length() > 1) {
                    activity.authorBookView.setVisibility(View.VISIBLE);
                    activity.authorBookLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < chapterArray.length(); i++) {
                        JSONObject cItem = chapterArray.getJSONObject(i);
                        BookMeta bookMeta = new BookMeta();
                        bookMeta.setBid(cItem.getString("bid"));
                        bookMeta.setTitle(cItem.getString("bookname"));
                        bookMeta.setPic(cItem.getString("pic"));
                        bookMeta.setCover(cItem.getString("intro"));
                        bookMeta.setSize(cItem.getString("size"));
                        bookMeta.setSize(cItem.getString("size"));
                        bookMeta.setCateName(cItem.getString("cate_name"));
                        bookMeta.setCateId(cItem.getString("cate_id"));
                        bookMeta.setIsFinish(cItem.getString("isfinish"));
                        bookMeta.setIsVip(cItem.getString("isvip"));
                        // Every entry gets the activity's authorName; no author field is read from
                        // the item.
                        bookMeta.setAuthorName(activity.authorName);
                        activity.authorBooks.add(bookMeta);
                    }
                    // The reversal covers the whole authorBooks list, including entries from
                    // earlier replies, so a second reply would reorder those too.
                    Collections.reverse(activity.authorBooks);
                    BookListIconAdapter authorBookAdapter = new BookListIconAdapter(activity, activity.authorBooks);
                    // The adapter is only a local; NovelItemClickListener reads authorBooks
                    // directly by tapped position.
                    activity.authorBookListView.setAdapter(authorBookAdapter);
                } else {
                    activity.authorBookView.setVisibility(View.GONE);
                    activity.authorBookLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
    }
}
