/*
 * Fills the daily hot list. Each entry of the reply's book_list becomes a BookMeta appended to
 * hotItems, and the list view's adapter is created once or refreshed with the grown list. A reply
 * that is not valid JSON, or lacks book_list, shows the error layout and the server_error toast.
 * The success path and the failure path both close the loading view and stop the refresh, and a
 * failure shows the error layout too.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EveryDayHotCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final EveryDay_Hot_Act activity;

	EveryDayHotCallback(EveryDay_Hot_Act everyDay_hot_act) {
		super();
		activity = everyDay_hot_act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			JSONArray arr = jsonObject.getJSONArray("book_list");
			// An empty book_list leaves the list and the error layout as they were.
			if (arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					BookMeta bookMeta = new BookMeta();
					bookMeta.setAuthor(item.getString("bid"));
					bookMeta.setBookId(item.getString("title"));
					bookMeta.setPublisher(item.getString("cate_id"));
					bookMeta.setPublishDate(item.getString("cate_name"));
					bookMeta.setCover(item.getString("intro"));
					bookMeta.setIsbn(item.getString("isfinish"));
					bookMeta.setLanguage(item.getString("isvip"));
					bookMeta.setBookName(item.getString("pic"));
					bookMeta.setTags(item.getString("size"));
					bookMeta.setIntro(item.getString("wid"));
					bookMeta.setCategory(item.getString("wname"));
					activity.hotItems.add(bookMeta);
				}
				// The adapter is created and bound once; later pages hand it the grown list and
				// redraw.
				if (null == activity.hotAdapter) {
					activity.hotAdapter = new BookListIconAdapter(activity, activity.hotItems);
					activity.hotListView.setAdapter(activity.hotAdapter);
				} else {
					activity.hotAdapter.setBooks(activity.hotItems);
					activity.hotAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			activity.errorLayout.setVisibility(View.VISIBLE);
			ToastUtil.showToast(activity, activity.getString(R.string.server_error), 
					Toast.LENGTH_SHORT);
			e.printStackTrace();
		}
		// These calls sit outside the try so that the indicators stop even after a parse error.
		activity.dismissLoading();
		activity.stopRefresh();

	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
		activity.stopRefresh();
		activity.dismissLoading();
		activity.errorLayout.setVisibility(View.VISIBLE);
	}
}
