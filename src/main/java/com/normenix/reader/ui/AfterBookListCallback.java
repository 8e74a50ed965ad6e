/*
 * Parses one page of the book-list reply into BookMeta objects, appends them to the activity's
 * shared bookList, and creates or refreshes the list adapter. The loading dialog and refresh state
 * are ended before parsing begins. isRefresh only picks which toast appears when the page comes
 * back empty. On a transport failure, a load-more offset is stepped back by pageSize so the same
 * page is asked for next time.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AfterBookListCallback extends RequestCallBack<String> {

    final My_AfterBook_Act activity;
    final boolean isRefresh;

    AfterBookListCallback(My_AfterBook_Act afterbook, boolean flag) {
        activity = afterbook;
        isRefresh = flag;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Ended first, so an exception thrown while parsing below still leaves no spinner running.
        activity.dismissLoading();
        activity.finishRefresh();
        try {
            JSONObject jsonobject = new JSONObject(responseInfo.result);
            String code = jsonobject.getString("code");
            JSONArray jsonarray;
            // Only code "0" carries book_list; the account-abnormal code shows a resource message,
            // and any other code is dropped without a toast.
            if ("0".equals(code)) {
                jsonarray = jsonobject.getJSONArray("book_list");
                if (jsonarray.length() > 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject item = jsonarray.getJSONObject(i);
                        BookMeta bookmeta = new BookMeta();
                        // Every field uses getString, so one missing key throws and skips the
                        // remaining items and the adapter update. Items of this page read before
                        // it are already in bookList.
                        bookmeta.setBid(item.getString("bid"));
                        bookmeta.setTitle(item.getString("bookname"));
                        bookmeta.setCateId(item
                                .getString("cate_id"));
                        bookmeta.setCateName(item
                                .getString("cate_name"));
                        bookmeta.setCover(item.getString("intro"));
                        bookmeta.setIsFinish(item.getString("isfinish"));
                        bookmeta.setIsVip(item.getString("isvip"));
                        bookmeta.setPic(item.getString("pic"));
                        bookmeta.setSize(item.getString("size"));
                        bookmeta.setWriterId(item.getString("wid"));
                        bookmeta.setWriterName(item.getString("wname"));
                        activity.bookList.add(bookmeta);
                    }

                    // The adapter is built once around bookList; later pages hand it the same
                    // grown list and redraw.
                    if (activity.adapter == null) {
                        activity.adapter = new BookListIconAdapter(activity,
                                activity.bookList);
                        activity.refreshRecyclerView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setBooks(activity.bookList);
                        activity.adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty array shows one toast when isRefresh is set and a different one
                    // otherwise.
                    if (isRefresh) {
                        ToastUtil
                                .show(activity, "\u6682\u65e0\u6570\u636e", 0);
                    } else {
                        ToastUtil.show(activity,
                                "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86", 0);
                    }
                }
            } else if (AppContext.accountAbnormalCode.equals(code)) {
                ToastUtil.show(
                        activity,
                        activity.getResources().getString(
                                R.string.account_abnormal), 0);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public void onFailure(HttpException error, String msg) {
        // A failed load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            // Example: with pageSize 30, a load-more moved offset from 30 to 60, and failing puts
            // it back to 30. At 0 it stays 0.
            activity.offset -= activity.pageSize;
        }
        activity.dismissLoading();
        activity.finishRefresh();
    }
}
