/*
 * Handles the HTTP reply for one page of a category's book list. Each entry of the JSON book_list
 * array becomes a BookMeta that is appended to the activity's bookList, and the list view's
 * adapter is created on the first non-empty page or refreshed on later ones. An empty page shows
 * the no_more_book toast instead. Success and failure both end with onLoadFinished and
 * dismissLoadingDialog, and a failure also steps the activity's offset back by one page.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryBookListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Category_BookList_Act activity;

	CategoryBookListCallback(Category_BookList_Act category_booklist_act) {
		super();
		activity = category_booklist_act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		try {
			// getJSONArray throws when book_list is missing, so such a reply falls to the catch
			// and only the load-finishing calls run.
			JSONArray jsonArray = new JSONObject(responseInfo.result).getJSONArray("book_list");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					BookMeta bookMeta = new BookMeta();
					bookMeta.setAuthor(jsonObject.getString("bid"));
					bookMeta.setBookId(jsonObject.getString("bookname"));
					bookMeta.setPublisher(jsonObject.getString("cate_id"));
					bookMeta.setPublishDate(jsonObject.getString("cate_name"));
					bookMeta.setCover(jsonObject.getString("intro"));
					bookMeta.setIsbn(jsonObject.getString("isfinish"));
					bookMeta.setLanguage(jsonObject.getString("isvip"));
					bookMeta.setBookName(jsonObject.getString("pic"));
					bookMeta.setTags(jsonObject.getString("size"));
					bookMeta.setIntro(jsonObject.getString("wid"));
					bookMeta.setCategory(jsonObject.getString("wname"));
					// Entries are appended and never replace what bookList already holds.
					activity.bookList.add(bookMeta);
				}
				// The adapter is created once and bound to the list view; after that the same
				// adapter is handed the grown list and told to redraw.
				if (null == activity.adapter) {
					activity.adapter = new BookListIconAdapter(activity, activity.bookList);
					activity.refreshListView.setAdapter(activity.adapter);
				} else {
					activity.adapter.setBooks(activity.bookList);
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.showToast(activity, R.string.no_more_book, Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These calls sit after the try so that a malformed reply still stops the loading
		// indicators.
		activity.onLoadFinished();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
		// A failed load-more moves back, so the next one asks for this page again.
		if (activity.offset > 0) {
			activity.offset -= activity.pageSize;
		}
		activity.onLoadFinished();
		activity.dismissLoadingDialog();
	}
}
