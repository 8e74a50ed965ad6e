/*
 * Handles a page of a user's book list. The refresh and loading dialog end first. Then, on code
 * "0", each book_list entry becomes a BookMeta appended to books, and the adapter is created once
 * and refreshed afterwards. An empty list and a missing list show different toasts. A code equal
 * to AppContext.maxCount shows account_abnormal.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserBookListLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
  final User_Book_List_Act activity;

  UserBookListLoadCallback(User_Book_List_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> vo) {
    // These run before parsing, so a body that fails to parse still ends the refresh and closes
    // the dialog.
    this.activity.resetRefresh();
    this.activity.dismissLoadingDialog();
    try {
      JSONObject jsonObject = new JSONObject(vo.result);
      String code = jsonObject.getString("code");
      if ("0".equals(code)) {
        BookMeta book = null;
        if (jsonObject.has("book_list")) {
          JSONArray list = jsonObject.getJSONArray("book_list");
          if (list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
              JSONObject obj = list.getJSONObject(i);
              book = new BookMeta();
              // This uses the same key-to-setter layout as the store channel callback, without
              // isvip, size and wid: bid is stored through setAuthor and pic through setBookName.
              book.setAuthor(obj.getString("bid"));
              book.setBookId(obj.getString("bookname"));
              book.setPublishDate(obj.getString("cate_name"));
              book.setPublisher(obj.getString("cate_id"));
              book.setCover(obj.getString("intro"));
              book.setIsbn(obj.getString("isfinish"));
              book.setBookName(obj.getString("pic"));
              book.setCategory(obj.getString("wname"));
              this.activity.books.add(book);
            }
            // The books list keeps earlier pages. The refresh listener clears it before a
            // first-page load.
            if (this.activity.bookListAdapter == null) {
              this.activity.bookListAdapter = new BookListIconAdapter(this.activity, this.activity.books);
              this.activity.listView.setAdapter(this.activity.bookListAdapter);
            } else {
              this.activity.bookListAdapter.setBooks(this.activity.books);
              this.activity.bookListAdapter.notifyDataSetChanged();
            }
          } else {
            // An empty array shows a no-more-books toast. A missing book_list key, handled in the
            // outer else, shows a no-data-yet toast.
            ToastUtil.show(this.activity, "没有更多书籍了", 0);
          }
        } else {
          ToastUtil.show(this.activity, "用户书单暂时没有数据", 0);
        }
      } else if (AppContext.maxCount.equals(code)) {
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(com.lidroid.xutils.exception.HttpException c, String errMsg) {
    this.activity.resetRefresh();
    this.activity.dismissLoadingDialog();
  }
}
