/*
 * Fills the chapter list of Novel_Directory_Act from a paged chapter-list reply. Every reply,
 * success or failure, first dismisses the loading view and ends the pull-to-refresh. A success
 * with code "0" then records the chapter count and book type and appends one Chapter per
 * "chapter_list" entry. The adapter is created on the first non-empty page and only notified on
 * later ones, so chapters pile up across pages until DirectoryRefreshListener clears them.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.ChapterListAdapter;
import com.normenix.reader.ui.bean.Chapter;
import com.normenix.reader.util.ToastUtil;

class ChapterListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Directory_Act activity;

    ChapterListCallback(Novel_Directory_Act act) {
        activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        activity.dismissLoading();
        activity.finishRefresh();
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            if (jsonObject.getString("code").equals("0")) {
                activity.chapterCounts = jsonObject.getString("nums");
                // The "book_type" value is stored in lastChapter. DirectoryItemClickListener
                // compares it with "3" to choose between a whole-book and a per-chapter purchase.
                activity.lastChapter = jsonObject.getString("book_type");
                JSONArray chapterArray = jsonObject.getJSONArray("chapter_list");
                if (chapterArray.length() > 0) {
                    for (int i = 0; i < chapterArray.length(); i++) {
                        JSONObject chapterItem = chapterArray.getJSONObject(i);
                        Chapter item = new Chapter();
                        item.setId(chapterItem.getString("id"));
                        item.setIsFree(chapterItem.getString("isfree"));
                        item.setPrice(chapterItem.getString("price"));
                        item.setSize(chapterItem.getString("size"));
                        item.setTitle(chapterItem.getString("title"));
                        item.setSort(chapterItem.getString("sort"));
                        // buy is read as an int and kept as its string form, so
                        // DirectoryItemClickListener can compare it with "1".
                        item.setBuy(String.valueOf(chapterItem.getInt("buy")));
                        activity.chapters.add(item);
                    }
                    if (activity.chapterListAdapter == null) {
                        activity.chapterListAdapter = new ChapterListAdapter(activity, activity.chapters, 1);
                        activity.directoryListView.setAdapter(activity.chapterListAdapter);
                    } else {
                        activity.chapterListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        activity.dismissLoading();
        activity.finishRefresh();
        // The library's error message text is shown as a short toast.
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
    }
}
