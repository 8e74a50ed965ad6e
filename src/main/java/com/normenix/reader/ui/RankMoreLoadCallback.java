/*
 * Appends one page of the book_list reply to the activity's items and shows them through a single
 * BookListIconAdapter. The adapter is created on the first page and refreshed on later ones. How
 * fields are mapped depends on the activity's type and flag. An empty page shows one of two
 * toasts, chosen by the constructor flag. Success and failure both end with resetAndRefresh and
 * then dismissLoadingDialog.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加载书籍列表，结束后重置状态并关闭加载框.
class RankMoreLoadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Rank_More_Act activity;
	/**
	 * Chooses the toast for an empty page: no_book when true, no_more_book when false.
	 */
	final boolean noBookOnEmpty;

	RankMoreLoadCallback(Rank_More_Act act, boolean z) {
		activity = act;
		noBookOnEmpty = z;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> t) {
		try {
			JSONObject jsonObj = new JSONObject(t.result);
			JSONArray jsonArray = jsonObj.getJSONArray("book_list");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject bookObj = jsonArray.getJSONObject(i);
					BookMeta bookMeta = new BookMeta();
					bookMeta.setAuthor(bookObj.getString("bid"));
					// Types "YES" and "YESBoy" read the name from "bookname", every other type
					// from "title". A missing key throws, which keeps the items already added from
					// this page but skips the adapter update.
					if (activity.type.equals("YES")
							|| activity.type.equals("YESBoy"))
						bookMeta.setBookId(bookObj.getString("bookname"));
					else
						bookMeta.setBookId(bookObj.getString("title"));
					bookMeta.setPublisher(bookObj.getString("cate_id"));
					bookMeta.setPublishDate(bookObj.getString("cate_name"));
					bookMeta.setCover(bookObj.getString("intro"));
					bookMeta.setIsbn(bookObj.getString("isfinish"));
					bookMeta.setLanguage(bookObj.getString("isvip"));
					bookMeta.setBookName(bookObj.getString("pic"));
					bookMeta.setTags(bookObj.getString("size"));
					// When flag matches the configured expectedFlag, every book gets the
					// activity's authorName as category and an empty intro instead of the wid and
					// wname values.
					if (activity.flag.equals(AppConfig.getInstance().expectedFlag)) {
						bookMeta.setIntro("");
						bookMeta.setCategory(activity.authorName);
					} else {
						bookMeta.setIntro(bookObj.getString("wid"));
						bookMeta.setCategory(bookObj.getString("wname"));
					}
					// Items accumulate across pages, and the page requested is decided by offset.
					activity.items.add(bookMeta);
				}
				// Created once; later pages reuse it through setBooks and notifyDataSetChanged
				// instead of setting a new adapter.
				if (activity.adapter == null) {
					activity.adapter = new BookListIconAdapter(activity,
							activity.items);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.setBooks(activity.items);
					activity.adapter.notifyDataSetChanged();
				}
			} else if (noBookOnEmpty) {
				ToastUtil.show(activity, R.string.no_book, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(activity, R.string.no_more_book,
						Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Outside the try, so a parse error still ends the refresh and closes the dialog.
		activity.resetAndRefresh();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException t, String errorMsg) {
		// A failed load-more moves back, so the next one asks for this page again.
		if (activity.offset > 0) {
			// Example: offset 40 with pageSize 20 becomes 20, while offset 0 is left as is.
			activity.offset -= activity.pageSize;
		}
		activity.resetAndRefresh();
		activity.dismissLoadingDialog();
	}
}
