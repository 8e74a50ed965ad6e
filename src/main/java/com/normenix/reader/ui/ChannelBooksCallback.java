/*
 * Turns a channel's book-list reply into BookMeta rows for BookStore_Channel_Act. On success it
 * first marks the section loaded and lets the activity hide its dialog, then appends each
 * "book_list" entry to editorBooks and binds a new BookListIconAdapter to editorListView. HTTP
 * failures go to sectionFailed instead.
 */
package com.normenix.reader.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.BookListIconAdapter;
import com.normenix.reader.ui.bean.BookMeta;

class ChannelBooksCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final BookStore_Channel_Act activity;

    ChannelBooksCallback(BookStore_Channel_Act act) {
        activity = act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        // Set before parsing, so a malformed body still counts as loaded when hideDialogWhenLoaded
        // runs.
        activity.editorLoaded = true;
        activity.hideDialogWhenLoaded();
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            // getJSONArray throws if "book_list" is missing; the catch then skips the whole list
            // and no adapter is set.
            JSONArray chapterArray = jsonObject.getJSONArray("book_list");
            if (chapterArray.length() > 0) {
                for (int i = 0; i < chapterArray.length(); i++) {
                    JSONObject editorItem = chapterArray.getJSONObject(i);
                    BookMeta editorBook = new BookMeta();
                    editorBook.setBid(editorItem.getString("bid"));
                    editorBook.setTitle(editorItem.getString("bookname"));
                    editorBook.setCateId(editorItem.getString("cate_id"));
                    editorBook.setCateName(editorItem.getString("cate_name"));
                    editorBook.setIntro(editorItem.getString("intro"));
                    editorBook.setIsFinish(editorItem.getString("isfinish"));
                    editorBook.setIsVip(editorItem.getString("isvip"));
                    editorBook.setPic(editorItem.getString("pic"));
                    editorBook.setSize(editorItem.getString("size"));
                    editorBook.setAuthorId(editorItem.getString("wid"));
                    editorBook.setAuthorName(editorItem.getString("wname"));
                    // Entries are appended to editorBooks, not swapped in. A missing key in any
                    // item ends the loop: items added before it stay, but no adapter is set.
                    activity.editorBooks.add(editorBook);
                }
                // A new adapter is built on each non-empty reply instead of notifying an existing
                // one.
                activity.channelAdapter = new BookListIconAdapter(activity, activity.editorBooks);
                activity.editorListView.setAdapter(activity.channelAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // A failure closes the dialog and ends the refresh. editorLoaded stays unset.
        activity.sectionFailed();
    }
}
