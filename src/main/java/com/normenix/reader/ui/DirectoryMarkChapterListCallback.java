/*
 * Handles the reply that loads a novel's chapter directory into the directory activity without
 * adding a placeholder row. On success it reads the chapters into chapterItems and binds a new
 * ChapterListAdapter to chapterList. On failure it shows the library's message in a toast. Both
 * paths dismiss the loading dialog. Unlike ChapterListWithFlagCallback, it reads neither nums nor
 * book_type, so pageSize and novelTag keep their earlier values.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.ui.adapter.ChapterListAdapter;
import com.normenix.reader.ui.bean.Chapter;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载网络数据
 */
class DirectoryMarkChapterListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Directory_Mark_Act activity;

    DirectoryMarkChapterListCallback(Novel_Directory_Mark_Act activity) {
        this.activity = activity;
    }

    /**
     * Parses response.result as JSON. Only code "0" with a non-empty chapter_list touches the list and
     * adapter. Chapters are appended to chapterItems, never replaced, so any clearing must happen
     * before the request.
     */
    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
            String code = json.getString("code");
            if (code.equals("0")) {
                JSONArray chapterList = json.getJSONArray("chapter_list");
                if (chapterList.length() > 0) {
                    int i = 0;
                    while (i < chapterList.length()) {
                        JSONObject item = chapterList.getJSONObject(i);
                        Chapter ChapterInfo = new Chapter();
                        ChapterInfo.setId(item.getString("id"));
                        ChapterInfo.setIsFree(item.getString("isfree"));
                        ChapterInfo.setPrice(item.getString("price"));
                        ChapterInfo.setSize(item.getString("size"));
                        ChapterInfo.setTitle(item.getString("title"));
                        ChapterInfo.setSort(item.getString("sort"));
                        // buy is read as a JSON int and stored as its string, e.g. 1 becomes "1",
                        // which is what DirectoryMarkItemClickListener compares against.
                        ChapterInfo.setBuy(String.valueOf(item.getInt("buy")));
                        activity.chapterItems.add(ChapterInfo);
                        ++i;
                    }
                    // Replaces any adapter left on bookmarkAdapter by an earlier load, built over
                    // the full accumulated chapterItems.
                    activity.bookmarkAdapter = new ChapterListAdapter(activity, activity.chapterItems, 0);
                    activity.chapterList.setAdapter(activity.bookmarkAdapter);
                    activity.bookmarkAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            // A missing key or a non-int buy ends parsing here. Chapters added before the bad
            // entry stay in chapterItems, but no adapter is set.
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The dialog is closed before the toast, and chapterItems is not touched.
        activity.dismissLoadingDialog();
        ToastUtil.show(activity, msg, 0);
    }
}
