/*
 * Fills the reader book grid of Novel_Detail_Act from a book-list reply. On success it sets
 * isReaderLoaded and calls onAllLoaded before parsing. Each "book_list" entry becomes a BookMeta
 * in readerBooks, and a new SimilarBookAdapter over that list is bound to readerGridView.
 * RecommendItemClickListener later reads readerBooks by tapped position.
 */
package com.normenix.reader.ui;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.SimilarBookAdapter;
import com.normenix.reader.ui.bean.BookMeta;

class ReaderListBooksCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Detail_Act activity;
    /**
     * When true, an absent or empty list hides userReadedLayout; when false, the layout is left as
     * it is.
     */
    final boolean showEmptyOnMiss;

    ReaderListBooksCallback(Novel_Detail_Act act, boolean showEmpty) {
        activity = act;
        showEmptyOnMiss = showEmpty;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        // The flag and onAllLoaded run before parsing, so they still happen when the body is
        // malformed.
        activity.isReaderLoaded = true;
        activity.onAllLoaded();
        try {
            JSONObject jsonObject = new JSONObject(response.result);

            // A missing key and an empty array both take the else branch. userReadedLayout is hidden
            // only when showEmptyOnMiss is set.
            if (jsonObject.has("book_list") && jsonObject.getJSONArray("book_list").length() > 0) {
                // The array is fetched again after the length check above, so the inner length
                // test always passes.
                JSONArray readArray = jsonObject.getJSONArray("book_list");
                if (readArray.length() > 0) {
                    for (int i = 0; i < readArray.length(); i++) {
                        JSONObject readItem = readArray.getJSONObject(i);
                        BookMeta book = new BookMeta();
                        book.setBid(readItem.getString("bid"));
                        book.setTitle(readItem.getString("bookname"));
                        book.setCateId(readItem.getString("cid"));
                        book.setCateName(readItem.getString("cate"));
                        // The "intro" text is stored through setCover, and "cid" and "cate" fill
                        // the category id and name.
                        book.setCover(readItem.getString("intro"));
                        book.setIsFinish(readItem.getString("isfinish"));
                        book.setIsVip(readItem.getString("isvip"));
                        book.setPic(readItem.getString("pic"));
                        book.setAuthorName(readItem.getString("wname"));
                        // Books are appended, so repeated replies grow readerBooks unless the
                        // activity clears it first.
                        activity.readerBooks.add(book);
                    }
                    // bookDetailAdapter is also assigned by SimilarHotBooksCallback. Whichever
                    // reply arrives last holds the field.
                    activity.bookDetailAdapter = new SimilarBookAdapter(activity, activity.readerBooks);
                    activity.readerGridView.setAdapter(activity.bookDetailAdapter);
                }
            } else {
                if (showEmptyOnMiss) {
                    activity.userReadedLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A bad body or a missing item key stops parsing and dismisses loading. Books added
            // before the error stay in readerBooks, but no adapter is set for them.
            activity.dismissLoading();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        activity.dismissLoading();
    }
}
