/*
 * Parses a chapter-directory reply into the directory activity's chapterItems and shows them
 * through a new ChapterListAdapter. pageSize and novelTag are taken from nums and book_type before
 * the code is checked, so they are updated even when the code is not "0". With code "0" and a
 * non-empty chapter_list, each entry becomes a Chapter appended to chapterItems, a placeholder row
 * is inserted, and the adapter is rebuilt over the whole list. The loading dialog is dismissed
 * after parsing and after a JSONException alike.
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

class ChapterListWithFlagCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Novel_Directory_Mark_Act activity;

    ChapterListWithFlagCallback(Novel_Directory_Mark_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
            String code = json.getString("code");
            // novelTag later decides which purchase screen a paid chapter opens in
            // DirectoryMarkItemClickListener; "3" selects Buy_Pandect_Act.
            activity.pageSize = json.getString("nums");
            activity.novelTag = json.getString("book_type");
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
                        // buy arrives as a JSON int and is kept as its decimal string, so 1
                        // becomes "1".
                        ChapterInfo.setBuy(String.valueOf(item.getInt("buy")));
                        // Chapters are only appended, so chapterItems has to be emptied before the
                        // request. The placeholder's click handler clears it before calling
                        // loadBookmarks.
                        activity.chapterItems.add(ChapterInfo);
                        ++i;
                    }
                    // Placeholder row recognised by its "Flag" id in DirectoryMarkItemClickListener;
                    // its other fields are filler.
                    Chapter chapter = new Chapter();
                    chapter.setId("Flag");
                    chapter.setIsFree("2016");
                    chapter.setPrice("2016");
                    chapter.setSize("2016");
                    chapter.setTitle("2016");
                    // Puts the placeholder at index 5, after the first five chapters, or at the end
                    // when chapterItems holds fewer than five items.
                    activity.chapterItems.add(Math.min(5, activity.chapterItems.size()), chapter);
                    // Each reply builds a fresh adapter over the shared list and replaces whatever
                    // bookmarkAdapter held before.
                    activity.bookmarkAdapter = new ChapterListAdapter(activity, activity.chapterItems, 0);
                    activity.chapterList.setAdapter(activity.bookmarkAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoadingDialog();
        // The toast shows the message text from the HTTP library, and chapterItems is left
        // unchanged.
        ToastUtil.show(activity, msg, 0);
    }
}
