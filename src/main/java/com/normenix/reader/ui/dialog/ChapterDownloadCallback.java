/*
 * Takes the download-chapters reply for a BuyChapterDialog and writes each returned chapter's text
 * into a per-book folder. On success it then shows a notification, opens the reader and reports 1
 * through the dialog's resultListener. The progress dialog is dismissed on every path.
 */
package com.normenix.reader.ui.dialog;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.util.ArrayUtil;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

class ChapterDownloadCallback extends RequestCallBack<String> {
	final BuyChapterDialog dialog;

	ChapterDownloadCallback(BuyChapterDialog buychapterDialog) {
		super();
		dialog = buychapterDialog;
	}

	@Override
	public void onFailure(HttpException httpException, String s) {
		// On HTTP failure it reports 0, hides the progress dialog and toasts the library's
		// message.
		dialog.resultListener.onResult(0);
		dialog.dismissProgress();
		ToastUtil.show(dialog.context, s, Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject jsonObjec = new JSONObject(responseInfo.result);
			String code = jsonObjec.getString("code");
			// A non-"0" code only toasts the server's "msg", and the listener is not called. The
			// same holds when chapter_list is absent.
			if (code.equals("0")) {
				if (jsonObjec.has("chapter_list")) {
					JSONObject novelEntityObject = jsonObjec
							.getJSONObject("chapter_list");
					// Only ids in dialog.chapters are saved; an id missing from chapter_list is
					// skipped. Each file is named chapterId plus StorageManager.jctExtension, and
					// the folder is created on first use.
					for (int tempIndex = 0; tempIndex < dialog.chapters.size(); tempIndex++) {
						String chapterId = String.valueOf(dialog.chapters
								.get(tempIndex).getChapterId());
						if (novelEntityObject.has(chapterId)) {
							String content = novelEntityObject
									.getJSONObject(chapterId).getString("cont");
							File localFile = new File(StorageManager
									.getInstance().getDownloadDir()
									+ "noveldown/" + dialog.novelId);
							if (!localFile.exists())
								localFile.mkdirs();
							TextFileWriter.writeText(content, localFile + "/", chapterId
									+ StorageManager.jctExtension);
						}
					}
					// The notification call also dismisses the purchase dialog before the reader
					// activity starts.
					dialog.showDownloadNotification();
					dialog.openChapterReader();
					ArrayUtil.markReadAction(2);
					dialog.resultListener.onResult(1);
				}
			} else {
				String msg = jsonObjec.getString("msg");
				ToastUtil.show(dialog.context, msg, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog.resultListener.onResult(0);
		}
		// Runs after every branch, including the catch.
		dialog.dismissProgress();
	}

}
