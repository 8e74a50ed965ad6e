/*
 * Saves the chapter texts Buy_Pandect_Act asked for and then opens the reader. With code "0" and a
 * chapter_list object, each chapter in activity.chapters that has a key in that object is written
 * under noveldown/<novelId>. After that a success toast shows, the loading dialog closes and
 * openReader runs. A nonzero code closes the dialog and shows the server's msg. Any exception
 * closes the dialog and shows a failure toast.
 */
package com.normenix.reader.ui;

import java.io.File;

import org.json.JSONObject;

import android.widget.Toast;

import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

class PandectDownloadHandler extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Buy_Pandect_Act activity;

    PandectDownloadHandler(Buy_Pandect_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
        try {
            JSONObject object = new JSONObject(info.result);
            String code = object.getString("code");
            if (code.equals("0")) {
                if (object.has("chapter_list")) {
                    JSONObject array = object
                            .getJSONObject("chapter_list");
                    // Lookup goes by each Chapter's id, so only chapters present in the response
                    // are written and absent ones are skipped without notice.
                    for (int i = 0; i < activity.chapters.size(); i++) {
                        String chapterId = String.valueOf(activity.chapters.get(i).getId());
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
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String fileName = file + "/";
                            // The file holds the title, a blank line and the text, and is named by
                            // chapter id plus jctExtension: the same layout ChapterDownloadHandler
                            // writes.
                            TextFileWriter.writeText(title + "\r\n\r\n"
                                    + text, fileName, chapterId
                                    + StorageManager.jctExtension);
                        }
                    }
                    ToastUtil.showText(activity,"下载成功",Toast.LENGTH_SHORT);
                    activity.dismissLoadingDialog();
                    activity.openReader();
                }
            } else {
                activity.dismissLoadingDialog();
                ToastUtil.showText(activity,object.getString("msg"),Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissLoadingDialog();
            ToastUtil.showText(activity,"下载失败",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // A network failure only closes the dialog, with no toast and no reader.
        activity.dismissLoadingDialog();
    }
};
