/*
 * Saves downloaded chapter texts for BuyList_Act and reports the outcome for one group/child row.
 * A response with code "0" and a chapter_list object is checked against each chapter in
 * selectedChapters. Each chapter found there is written as a text file, and then onBatchDownloaded
 * receives 1. A parse or write exception, or a network failure, reports 0. A nonzero code shows
 * the server's msg instead.
 */
package com.normenix.reader.ui;

import java.io.File;

import org.json.JSONObject;

import android.widget.Toast;

import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

class ChapterDownloadHandler extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    /**
     * group and child identify the list row that started the download and are passed back
     * unchanged to onBatchDownloaded.
     */
    final int group;
    final int child;
    final BuyList_Act activity;

    ChapterDownloadHandler(BuyList_Act activity, int group, int child) {
        this.activity = activity;
        this.group = group;
        this.child = child;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
        try {
            String result = info.result;
            JSONObject object = new JSONObject(result);
            String code = object.getString("code");
            if (code.equals("0")) {
                if (object.has("chapter_list")) {
                    JSONObject array = object.getJSONObject("chapter_list");
                    // chapter_list is an object keyed by chapter id, so selected chapters missing
                    // from it are skipped rather than failing the batch.
                    for (int i = 0; i < activity.selectedChapters.size(); i++) {
                        String chapterId = String.valueOf(activity.selectedChapters.get(i).getChapterId());
                        if (array.has(chapterId)) {
                            JSONObject contentObject = array
                                    .getJSONObject(chapterId);
                            String text = contentObject.getString("cont");
                            // 标题
                            String title = contentObject.getString("title");
                            File file = new File(StorageManager.getInstance()
                                    .getDownloadDir()
                                    + "noveldown/"
                                    + activity.novelId);
                            // mkdirs creates the novel folder and any missing parent folders
                            // before the first write.
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String fileName = file + "/";
                            // The file holds the title, a blank line made of two CRLFs, and then
                            // the chapter text. It is named by chapter id plus
                            // StorageManager.jctExtension and placed inside noveldown/<novelId>/
                            // of the download directory.
                            TextFileWriter.writeText(title + "\r\n\r\n"
                                    + text, fileName, chapterId
                                    + StorageManager.jctExtension);
                        }
                    }
                    activity.onBatchDownloaded(group, child, 1);
                }
            } else {
                ToastUtil.showText(activity,object.getString("msg"),Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.onBatchDownloaded(group, child, 0);
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        activity.onBatchDownloaded(group, child, 0);
    }
}
