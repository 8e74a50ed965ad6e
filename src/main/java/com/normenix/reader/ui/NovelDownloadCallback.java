/*
 * Saves the chapters of a bought novel to local storage from one batch reply. Each chapter in the
 * activity's chapterList whose id is a key of the reply's chapter_list object has its cont text
 * written to a file. The file is named by the id plus StorageManager.jctExtension and sits in the
 * download directory's noveldown/<novelId> folder. Afterwards a download notification is posted
 * with the activity's chapterCounts, and any error shows the download-failed toast.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

class NovelDownloadCallback extends RequestCallBack<String> {
    final VipBuyOrder_Act activity;

    NovelDownloadCallback(final VipBuyOrder_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
            if (jsonObject.getString("code").equals("0")) {
                if (jsonObject.has("chapter_list")) {
                    JSONObject chapter_list = jsonObject.getJSONObject("chapter_list");
                    int j = 0;
                    while (j < this.activity.chapterList.size()) {
                        String cid = String.valueOf(((ChapterInfo) this.activity.chapterList.get(j)).getChapterId());
                        // Chapters that the reply leaves out are skipped rather than treated as
                        // errors. For example, with ids 11, 12 and 13 and a reply keyed only by 11
                        // and 13, two files are written.
                        if (chapter_list.has(cid)) {
                            JSONObject js = chapter_list.getJSONObject(cid);
                            String cont = js.getString("cont");
                            File file = new File(new StringBuilder(String.valueOf(StorageManager.getInstance().getDownloadDir())).append("noveldown/").append(this.activity.novelId).toString());
                            // mkdirs creates the novel folder and any missing parent folders
                            // before the first write.
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String path = new StringBuilder(String.valueOf(file)).append("/").toString();
                            TextFileWriter.writeText(cont, path, new StringBuilder(String.valueOf(cid)).append(StorageManager.jctExtension).toString());
                        }
                        j++;
                    }
                    String novelPath = new StringBuilder(String.valueOf(StorageManager.getInstance().getDownloadDir())).append("novelcache/").append(this.activity.novelId).toString();
                    this.activity.showDownloadNotification(novelPath, this.activity.chapterCounts);
                }
            } else {
                ToastUtil.show(this.activity, jsonObject.getString("msg"), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.download_fail), 0);
        }
        // This call sits after the try block, so the loading dialog closes whether the chapters
        // were saved, refused by the server or failed.
        this.activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        this.activity.dismissLoadingDialog();
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.download_fail), 0);
    }
}
