/*
 * Handles the reply to OrderRecordAdapter's chapter-list request. It parses the reply as JSON and
 * uses book_type to start one of two activities with the record's book id, name and chapter count,
 * then applies a slide transition. The position captured at click time indexes adapter.records. A
 * missing or empty book_type, unparsable JSON, or a network failure ends without any screen
 * change.
 */
package com.normenix.reader.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.R;
import com.normenix.reader.ui.Buy_Pandect_Act;
import com.normenix.reader.ui.DownLoad_Act;

import org.json.JSONException;
import org.json.JSONObject;

class RecordDownloadCallback extends RequestCallBack<String> {
	final OrderRecordAdapter adapter;
	final int position;
	
	RecordDownloadCallback(final OrderRecordAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject jb = null;
		try {
			jb = new JSONObject(responseInfo.result);
			if (jb.has("book_type")
					&& !"".equals(jb.getString("book_type"))) {
				// Type "3" opens Buy_Pandect_Act with empty cover, author and intro extras. Any
				// other non-empty type opens DownLoad_Act with isfav "0" and the adapter's novel
				// in a bundle.
				if ("3".equals(jb.getString("book_type"))) {
					Intent intent = new Intent(
							adapter.context,
							Buy_Pandect_Act.class);
					// 传递参数
					intent.putExtra("novelId",
							adapter.records.get(position)
									.getBookId());
					intent.putExtra("bookName", adapter.records
							.get(position).getBookName());
					intent.putExtra("chapterCounts", String
							.valueOf(adapter.records
									.get(position).getChapterCount()));
					intent.putExtra("cover", "");
					intent.putExtra("authorname", "");
					intent.putExtra("novelintro", "");
					intent.putExtra("title", "书籍下载");
					// The Activity cast that follows requires the adapter to have been built with
					// an Activity context.
					adapter.context.startActivity(intent);
					((Activity) adapter.context)
							.overridePendingTransition(
									R.anim.tran_next_in,
									R.anim.tran_next_out);
				} else {
					// 跳转到下载页面
					Intent intent = new Intent(adapter.context,
							DownLoad_Act.class);
					// 传递参数
					intent.putExtra("novelId", adapter.records.get(position)
							.getBookId());
					intent.putExtra("bookName", adapter.records.get(position)
							.getBookName());
					intent.putExtra("chapterCounts", String.valueOf(adapter.records.get(position)
							.getChapterCount()));
					intent.putExtra("isfav", "0");
					Bundle bundle = new Bundle();
					bundle.putSerializable("novelObj", adapter.novel);
					intent.putExtras(bundle);
					adapter.context.startActivity(intent);
					((Activity) adapter.context).overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				}
			}
		} catch (JSONException e) {
			// A parse error is only printed, and no screen opens.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
	}
	
}
