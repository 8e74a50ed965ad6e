/*
 * Saves downloaded chapter text to disk and reports the outcome of one download page. The reply's
 * chapter_list object is keyed by chapter id; for each item in downloadItems whose cid is a key
 * there, the title, a blank line and the content are written to a file named after the id in the
 * novel's folder. onPageDownloaded then receives groupIndex, childIndex, and 1 for done or 0 for
 * not done.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

class DownloadChapterContentCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final DownLoad_Act activity;
	/**
	 * Together with childIndex, this identifies the page; both are passed back to the activity
	 * unchanged.
	 */
	final int groupIndex;
	final int childIndex;

	DownloadChapterContentCallback(DownLoad_Act downLoad_act, int i, int j) {
		super();
		activity = downLoad_act;
		groupIndex = i;
		childIndex = j;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		// Set once the page is reported, so an exception thrown while handling that report does
		// not report the page a second time.
		boolean reported = false;
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				if (jsonObject.has("chapter_list")) {
					JSONObject chapterList = jsonObject.getJSONObject("chapter_list");
					for (int j = 0; j < activity.downloadItems.size(); j++) {
						String id = String.valueOf(((ChapterInfo) activity.downloadItems.get(j)).getCid());
						// Items absent from the reply are skipped without failing the page.
						if (chapterList.has(id)) {
							JSONObject detail = chapterList.getJSONObject(id);
							String content = detail.getString("cont");
							String title = detail.getString("title");
							// The path is the download dir + "noveldown/" + novelId, and mkdirs
							// creates any missing parent folders.
							File file = new File(StorageManager.getInstance().getDownloadDir()
									+ "noveldown/" + activity.novelId);
							if (!file.exists()) {
								file.mkdirs();
							}
							String filePath = file + "/";
							String fileName = id + StorageManager.jctExtension;
							TextFileWriter.writeText(title + "\r\n\r\n" + content, filePath, fileName);
						}
					}
					reported = true;
					// Reported as 1 once the loop ends, even when no downloadItems id was found in
					// chapter_list.
					activity.onPageDownloaded(groupIndex, childIndex, 1);
				} else {
					// Nothing was saved: the page is reported as not downloaded.
					reported = true;
					activity.onPageDownloaded(groupIndex, childIndex, 0);
				}
			} else {
				// For a code other than "0", only the server msg is shown and onPageDownloaded is
				// not called.
				ToastUtil.showToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			// Whatever parsing or writing throws lands here, and the page is reported as 0 unless
			// it was already reported.
			e.printStackTrace();
			if (!reported) {
				activity.onPageDownloaded(groupIndex, childIndex, 0);
			}
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String msg) {
		activity.onPageDownloaded(groupIndex, childIndex, 0);
	}
}
