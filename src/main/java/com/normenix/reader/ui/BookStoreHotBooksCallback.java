/*
 * Fills the store channel's hot-books grid from a JSON reply. Each book_list entry becomes a
 * BookMeta appended to the activity's sellLikeBooks, and a non-empty list binds a new
 * TopThreeCoverAdapter over the whole list. newLoaded is set and hideDialogWhenLoaded runs before
 * parsing, so they happen even when the body fails to parse. An HTTP failure instead goes to
 * sectionFailed, without touching newLoaded.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.TopThreeCoverAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookStoreHotBooksCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final BookStore_Channel_Act activity;

	BookStoreHotBooksCallback(BookStore_Channel_Act bookStore_Channel_Act) {
		this.activity = bookStore_Channel_Act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		this.activity.newLoaded = true;
		this.activity.hideDialogWhenLoaded();
		try {
			// If the body is not a JSON object or lacks book_list, this line throws and nothing is
			// added.
			JSONArray jSONArray = new JSONObject(response.result).getJSONArray("book_list");
			if (jSONArray.length() > 0) {
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jSONObject = jSONArray.getJSONObject(i);
					BookMeta bookMeta = new BookMeta();
					bookMeta.setBid(jSONObject.getString("bid"));
					bookMeta.setBookName(jSONObject.getString("bookname"));
					bookMeta.setCateId(jSONObject.getString("cate_id"));
					bookMeta.setCateName(jSONObject.getString("cate_name"));
					bookMeta.setIntro(jSONObject.getString("intro"));
					bookMeta.setIsFinish(jSONObject.getString("isfinish"));
					bookMeta.setIsVip(jSONObject.getString("isvip"));
					bookMeta.setPic(jSONObject.getString("pic"));
					bookMeta.setSize(jSONObject.getString("size"));
					bookMeta.setWid(jSONObject.getString("wid"));
					bookMeta.setWname(jSONObject.getString("wname"));
					// Books are appended, not replaced, so earlier responses stay in the list. A
					// missing field in entry N leaves entries 0 to N-1 added but binds no adapter.
					this.activity.sellLikeBooks.add(bookMeta);
				}
				// A fresh TopThreeCoverAdapter is bound on each non-empty response rather than refreshing
				// an existing one. An empty book_list leaves the grid unchanged.
				this.activity.sellLikeGrid.setAdapter(new TopThreeCoverAdapter(this.activity, this.activity.sellLikeBooks));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
		this.activity.sectionFailed();
	}
}
