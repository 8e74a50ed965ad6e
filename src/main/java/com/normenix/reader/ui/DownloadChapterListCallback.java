/*
 * Builds the chapter list for the download screen from the reply's chapter_list array. Each entry
 * becomes a ChapterInfo with parsed id, sort, free flag and prices, appended to chapterItems, and
 * the expandable list gets a new ChapterDownloadAdapter. When the screen has a chapterId, that
 * chapter's block is expanded, the chapter is selected and the buy/download bar is shown. The
 * loading view is dismissed on success, on any exception and on network failure, and a failure
 * also shows network_error.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.ChapterDownloadAdapter;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DownloadChapterListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final DownLoad_Act activity;

	DownloadChapterListCallback(DownLoad_Act downLoad_act) {
		super();
		activity = downLoad_act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseInfo.result);
			JSONArray jsonArray = jsonObject.getJSONArray("chapter_list");
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					ChapterInfo chapterInfo = new ChapterInfo();
					JSONObject item = jsonArray.getJSONObject(i);
					// Integer.parseInt throws on a non-numeric id, sort or isfree; the catch below
					// then leaves the chapters added so far and builds no adapter.
					chapterInfo.setChapterId(Integer.valueOf(Integer.parseInt(item.
							getString("id"))));
					chapterInfo.setSort(Integer.valueOf(Integer.parseInt(item.getString("sort"))));
					chapterInfo.setBuyState(String.valueOf(item.getInt("buy")));
					chapterInfo.setTitle(item.getString("title"));
					// Each chapter starts as not downloaded.
					chapterInfo.setDownloadState(0);
					chapterInfo.setIsFree(Integer.valueOf(Integer.parseInt(item.getString("isfree"))));
					String prc = item.getString("price");
					String oldPrice = item.getString("price");
					// An empty price becomes "0" for the displayed price, while the original price
					// keeps the raw string.
					if ("".equals(oldPrice)) {
						oldPrice = "0";
					}
					// Free chapters get "0" for both prices whatever the reply says; a paid
					// chapter with price "" gets price "0" and original price "".
					if (item.getString("isfree").equals("1")) {
						chapterInfo.setPrice("0");
						chapterInfo.setOriginalPrice("0");
					} else {
						chapterInfo.setPrice(oldPrice);
						chapterInfo.setOriginalPrice(prc);
					}

					activity.chapterItems.add(chapterInfo);
				}
				activity.chapterAdapter = new ChapterDownloadAdapter
						(activity, activity.chapterItems,
								activity.buyOrDownLayout, activity.priceButton, activity
								.buyOrDownloadButton, activity.novelId, activity.chapterId);
				activity.chapterListView.setAdapter(activity.chapterAdapter);
				if (null != activity.chapterId) {
					for (int i = 0; i < activity.chapterItems.size(); i++) {
						// The ids are compared as strings, ignoring case.
						if (activity.chapterId.equalsIgnoreCase(String.valueOf(((ChapterInfo) activity.chapterItems
								.get(i)).getChapterId
										()))) {
							// chapters are grouped in blocks of 20
							int group = i / 20;
							// For example, index 45 is group 2, child 5.
							int child = i % 20;
							activity.chapterListView.expandGroup(group);
							activity.chapterListView.setSelectedChild(group, child, false);
							activity.buyOrDownLayout.setVisibility(View.VISIBLE);
							// Only the first match is expanded and selected.
							break;
						}
					}
				}
			}
			activity.dismissLoading();
		} catch (Exception e) {
			activity.dismissLoading();
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
		ToastUtil.showToast(activity, activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT);
		activity.dismissLoading();
	}
}
