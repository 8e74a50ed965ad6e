/*
 * Handles the reply for a book-store channel's list. It sets newLoaded and asks the activity to
 * hide its dialog. It then parses book_list into BookMeta objects, appends them to sellLikeBooks,
 * and binds a new TopThreeCoverAdapter to sellLikeGrid. A failed request calls sectionFailed
 * instead.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.TopThreeCoverAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookStoreChannelLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
  final BookStore_Channel_Act activity;

  BookStoreChannelLoadCallback(BookStore_Channel_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> vo) {
    // These two steps run before parsing, so a body that fails to parse still marks the section as
    // loaded.
    this.activity.newLoaded = true;
    this.activity.hideDialogWhenLoaded();
    try {
      JSONObject jsonObject = new JSONObject(vo.result);
      JSONArray list = jsonObject.getJSONArray("book_list");
      // An empty book_list leaves the grid's adapter untouched. A missing key throws
      // JSONException, which is only logged.
      if (list.length() > 0) {
        for (int i = 0; i < list.length(); i++) {
          JSONObject obj = list.getJSONObject(i);
          BookMeta book = new BookMeta();
          // Keys go to setters by position, not by matching name: bid is stored through setAuthor,
          // bookname through setBookId and pic through setBookName. Code that reads BookMeta must
          // use the same layout.
          book.setAuthor(obj.getString("bid"));
          book.setBookId(obj.getString("bookname"));
          book.setPublisher(obj.getString("cate_id"));
          book.setPublishDate(obj.getString("cate_name"));
          book.setCover(obj.getString("intro"));
          book.setIsbn(obj.getString("isfinish"));
          book.setFormat(obj.getString("isvip"));
          book.setBookName(obj.getString("pic"));
          book.setSize(obj.getString("size"));
          book.setWriterId(obj.getString("wid"));
          book.setCategory(obj.getString("wname"));
          // Books are appended, so sellLikeBooks keeps earlier entries unless the activity clears
          // it.
          this.activity.sellLikeBooks.add(book);
        }
        TopThreeCoverAdapter adapter = new TopThreeCoverAdapter(this.activity, this.activity.sellLikeBooks);
        this.activity.sellLikeGrid.setAdapter(adapter);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(com.lidroid.xutils.exception.HttpException c, String errMsg) {
    // The failure path closes the dialog, finishes the refresh and leaves newLoaded untouched.
    this.activity.sectionFailed();
  }
}
