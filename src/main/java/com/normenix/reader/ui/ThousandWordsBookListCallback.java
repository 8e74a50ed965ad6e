/*
 * Replaces the book list shown by Thousand_Words_Minute_Act with the books in a JSON reply. The
 * loading dialog and refresh are ended first, on both success and failure. A non-empty book_list
 * clears novels and copies each entry into a BookMeta. It then binds a new ThousandBookAdapter or
 * pushes the list to the existing one. An empty list toasts a first-page or end-of-data hint
 * chosen by firstPage.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.ThousandBookAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThousandWordsBookListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Thousand_Words_Minute_Act activity;
	/**
	 * Only picks which hint an empty reply shows.
	 */
	final boolean firstPage;

	ThousandWordsBookListCallback(Thousand_Words_Minute_Act thousand_Words_Minute_Act, boolean isFirstPage) {
		this.activity = thousand_Words_Minute_Act;
		this.firstPage = isFirstPage;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		this.activity.dismissLoadingDialog();
		this.activity.finishRefresh();
		try {
			JSONArray jSONArray = new JSONObject(response.result).getJSONArray("book_list");
			if (jSONArray.length() > 0) {
				// novels is cleared only when the reply has at least one book, so an empty page
				// keeps the current list. A missing field in entry N leaves novels holding entries
				// 0 to N-1 without notifying the adapter.
				this.activity.novels.clear();
				int i = 0;
				while (true) {
					int i2 = i;
					if (i2 >= jSONArray.length()) {
						break;
					}
					JSONObject jSONObject = jSONArray.getJSONObject(i2);
					BookMeta bookMeta = new BookMeta();
					bookMeta.setBid(jSONObject.getString("bid"));
					// bookname is stored through setBookId and intro through setCover, so readers
					// of these BookMeta objects must use the matching getters.
					bookMeta.setBookId(jSONObject.getString("bookname"));
					bookMeta.setCateId(jSONObject.getString("cate_id"));
					bookMeta.setCateName(jSONObject.getString("cate_name"));
					bookMeta.setCover(jSONObject.getString("intro"));
					bookMeta.setIsFinish(jSONObject.getString("isfinish"));
					bookMeta.setIsVip(jSONObject.getString("isvip"));
					bookMeta.setPic(jSONObject.getString("pic"));
					bookMeta.setSize(jSONObject.getString("size"));
					bookMeta.setWid(jSONObject.getString("wid"));
					bookMeta.setWname(jSONObject.getString("wname"));
					this.activity.novels.add(bookMeta);
					i = i2 + 1;
				}
				// The adapter is made once and reused. Later replies hand it the refilled list and
				// call notifyDataSetChanged.
				if (this.activity.adapter == null) {
					this.activity.adapter = new ThousandBookAdapter(this.activity, this.activity.novels, 0);
					this.activity.recyclerView.setAdapter(this.activity.adapter);
				} else {
					this.activity.adapter.setBooks(this.activity.novels);
					this.activity.adapter.notifyDataSetChanged();
				}
			} else if (this.firstPage) {
				ToastUtil.show(this.activity, "暂无书籍", 0);
			} else {
				ToastUtil.show(this.activity, "没有更多数据了", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
		this.activity.dismissLoadingDialog();
		this.activity.finishRefresh();
	}
}
