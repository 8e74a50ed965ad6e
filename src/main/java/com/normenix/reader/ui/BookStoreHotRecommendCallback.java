/*
 * Loads the hot-recommendation section of a book-store channel screen. On success it marks the
 * section loaded and lets the activity hide its loading dialog. It then turns each "book_list"
 * entry into a BookMeta, appends it to the activity's hotRecommendBooks and binds a
 * TopThreeCoverAdapter to hotRecommendGrid. finishRefresh runs after that whether or not parsing
 * worked, and a failed request goes to sectionFailed instead.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.TopThreeCoverAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookStoreHotRecommendCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final BookStore_Channel_Act activity;

    BookStoreHotRecommendCallback(BookStore_Channel_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The flag is set before hideDialogWhenLoaded is called, so that call already sees this
        // section as loaded.
        this.activity.hotLoaded = true;
        this.activity.hideDialogWhenLoaded();
        try {
            // A body without "book_list" throws here; the catch below skips the whole list, and
            // finishRefresh still runs.
            JSONArray bookList = new JSONObject(responseInfo.result).getJSONArray("book_list");
            // An empty list leaves the grid's current adapter as it is.
            if (bookList.length() > 0) {
                for (int i = 0; i < bookList.length(); i++) {
                    JSONObject jsonObject = bookList.getJSONObject(i);
                    BookMeta bookMeta = new BookMeta();
                    bookMeta.setBid(jsonObject.getString("bid"));
                    // The title key depends on channelType: "bookname" for Boy, "title" for Editor
                    // and Published, and any other channel leaves the title unset.
                    if (this.activity.channelType.equals("Editor")) {
                        bookMeta.setTitle(jsonObject.getString("title"));
                    } else if (this.activity.channelType.equals("Boy")) {
                        bookMeta.setTitle(jsonObject.getString("bookname"));
                    } else if (this.activity.channelType.equals("Published")) {
                        bookMeta.setTitle(jsonObject.getString("title"));
                    }
                    // If any entry lacks one of these keys, parsing stops there. Books added
                    // before it stay in hotRecommendBooks, but no adapter is set.
                    bookMeta.setCateId(jsonObject.getString("cate_id"));
                    bookMeta.setCateName(jsonObject.getString("cate_name"));
                    bookMeta.setIntro(jsonObject.getString("intro"));
                    bookMeta.setIsFinish(jsonObject.getString("isfinish"));
                    bookMeta.setIsVip(jsonObject.getString("isvip"));
                    bookMeta.setPic(jsonObject.getString("pic"));
                    bookMeta.setSize(jsonObject.getString("size"));
                    bookMeta.setAuthorName(jsonObject.getString("wname"));
                    // Appends to the activity's list without clearing it first.
                    this.activity.hotRecommendBooks.add(bookMeta);
                }
                // The adapter is built over the whole accumulated list, not only this response's
                // books.
                TopThreeCoverAdapter rankAdapter = new TopThreeCoverAdapter(this.activity, this.activity.hotRecommendBooks);
                this.activity.hotRecommendGrid.setAdapter(rankAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.finishRefresh();
    }

    /**
     * Failure closes the dialog and ends the refresh but leaves hotLoaded unset.
     */
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String str) {
        this.activity.sectionFailed();
    }
}
