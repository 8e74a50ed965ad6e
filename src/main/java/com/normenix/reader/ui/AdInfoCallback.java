/*
 * Turns a response's "ad_info" array into BookMeta entries appended to activity.findGalleryBooks,
 * then installs a new GalleryAdapter on findGallery and starts it with the entry count. The
 * find-channel flag is set and checkFindLoaded runs before parsing, so a body that fails to parse
 * still counts as loaded. A failed request is ignored and leaves the flag unset.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.ui.adapter.GalleryAdapter;
import com.normenix.reader.ui.bean.BookMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdInfoCallback extends RequestCallBack<String> {
	final MainActivity activity;

	AdInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String content) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		activity.findChannelLoaded = true;
		activity.checkFindLoaded();
		try {
			JSONObject jsonObject = new JSONObject(response.result);
			JSONArray adJsonArray = jsonObject.getJSONArray("ad_info");
			if (adJsonArray.length() > 0) {
				for (int i = 0; i < adJsonArray.length(); i++) {
					JSONObject book = adJsonArray.getJSONObject(i);
					BookMeta book_ = new BookMeta();
					// Fields land in other slots: bid goes into author, pic into bookName and
					// cate_id into publisher.
					book_.setAuthor(book.getString("bid"));
					book_.setBookName(book.getString("pic"));
					book_.setPublisher(book.getString("cate_id"));
					activity.findGalleryBooks.add(book_);
				}
				GalleryAdapter adapter = new GalleryAdapter(activity,
						activity.findGalleryBooks);
				activity.findGallery.setAdapter(adapter);
				activity.startFindGallery(adJsonArray.length());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
