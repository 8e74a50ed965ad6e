/*
 * Fills the user detail screen's book strip from the book_list reply. Each array entry becomes a
 * BookMeta, with its pic, cate_id and bid values stored through setBookName, setPublisher and
 * setAuthor. Each BookMeta is appended to the activity's items, and the scroll view then gets a
 * new UserBookCoverAdapter over that list. A code equal to AppContext.maxCount shows the
 * account-abnormal toast.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.UserBookCoverAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserBookListCallback extends RequestCallBack<String> {
    final User_Detail_Act activity;

    UserBookListCallback(final User_Detail_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        // The loaded flag is set and onLoadFinished is called before parsing, so the loading state
        // ends even when the body cannot be read.
        this.activity.booksLoaded = true;
        this.activity.onLoadFinished();
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                if (jsonObject.has("book_list")) {
                    JSONArray array = jsonObject.getJSONArray("book_list");
                    // An empty array leaves both items and the current adapter untouched.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject js = array.getJSONObject(i);
                            BookMeta bookMeta = new BookMeta();
                            bookMeta.setBookName(js.getString("pic"));
                            bookMeta.setPublisher(js.getString("cate_id"));
                            bookMeta.setAuthor(js.getString("bid"));
                            // Entries are appended without clearing earlier ones, so a repeated
                            // request adds them to the same list again.
                            this.activity.items.add(bookMeta);
                        }
                        UserBookCoverAdapter adapter = new UserBookCoverAdapter(this.activity, this.activity.items);
                        this.activity.bookScrollView.setAdapter(this.activity, adapter);
                    }
                }
            } else if (AppContext.maxCount.equals(code)) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.account_abnormal), 0);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        this.activity.onLoadFinished();
    }
}
