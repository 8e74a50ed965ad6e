/*
 * Handles the reply to a batch chapter download on the ordering screen and writes each returned
 * chapter to a text file. chapter_list is an object keyed by chapter id. For every entry in the
 * activity's downloadQueue whose id appears there, the chapter's title and content are saved. The
 * outcome goes to onBatchFinished together with the groupIndex and childIndex given at
 * construction, which are passed back unchanged.
 */
package com.normenix.reader.ui;

import java.io.File;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.util.StorageManager;
import com.normenix.reader.util.TextFileWriter;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONObject;

class OrderChapterDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Order_Chapter_Act activity;
    final int groupIndex;
    final int childIndex;

    OrderChapterDownloadCallback(Order_Chapter_Act activity, int groupIndex, int childIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
            String code = json.getString("code");
            if (code.equals("0")) {
                if (json.has("chapter_list")) {
                    JSONObject chapterList = json.getJSONObject("chapter_list");
                    // Queue entries with no matching key are skipped without notice. For example,
                    // a queue holding ids 5 and 6, with only "5" in chapter_list, writes only the
                    // file for 5.
                    for (int i = 0; i < activity.downloadQueue.size(); ++i) {
                        String index = String.valueOf(((com.normenix.reader.ui.bean.ChapterInfo) activity.downloadQueue.get(i)).getChapterId());
                        if (chapterList.has(index)) {
                            JSONObject chapter = chapterList.getJSONObject(index);
                            String chapterCont = chapter.getString("cont");
                            String chapterTitle = chapter.getString("title");
                            // Files go to download dir + "noveldown/" + novelId + "/" and are
                            // named chapter id + jctExtension; the directory is created if absent.
                            String path = StorageManager.getInstance().getDownloadDir() + "noveldown/" + activity.novelId;
                            File sdCardDir = new File(path);
                            if (!sdCardDir.exists()) {
                                sdCardDir.mkdirs();
                            }

                            path = sdCardDir + "/";
                            // The file holds the title, a blank line, and then the chapter text,
                            // with CRLF line breaks.
                            String input = chapterTitle + "\r\n\r\n" + chapterCont;
                            TextFileWriter.writeText(input, path, index + StorageManager.jctExtension);
                        }
                    }
                    // Reports 1 only after code "0" with chapter_list present. A non-zero code
                    // only shows msg and does not call onBatchFinished; an exception is printed
                    // and reports 0.
                    activity.onBatchFinished(groupIndex, childIndex, 1);
                }
            } else {
                ToastUtil.show(activity, json.getString("msg"), 0);
            }
        } catch (Exception e) {
            // The catch takes any Exception thrown while parsing or writing, and reports 0 for
            // this batch.
            e.printStackTrace();
            activity.onBatchFinished(groupIndex, childIndex, 0);
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A transport failure also reports 0 for the same batch.
        activity.onBatchFinished(groupIndex, childIndex, 0);
    }
}
