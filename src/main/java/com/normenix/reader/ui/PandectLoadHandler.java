/*
 * Loads the chapter list for Buy_Pandect_Act and shows its total price. On code "0" it stores nums
 * in chapterCounts and appends each chapter_list entry to activity.chapters as a Chapter. It then
 * sums the prices of the chapters that are not free into priceText and attaches a
 * ChapterListAdapter the first time. The loading dialog is closed before parsing starts, so it is
 * closed whatever the outcome.
 */
package com.normenix.reader.ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.normenix.reader.ui.adapter.ChapterListAdapter;
import com.normenix.reader.ui.bean.Chapter;

class PandectLoadHandler extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Buy_Pandect_Act activity;

    PandectLoadHandler(Buy_Pandect_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> info) {
        activity.dismissLoadingDialog();
        try {
            JSONObject object = new JSONObject(info.result);
            String code = object.getString("code");
            if (code.equals("0")) {
                activity.chapterCounts = object.getString("nums");
                JSONArray array = object.getJSONArray("chapter_list");
                // An empty array leaves the list, the price text and the adapter untouched.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Chapter c = new Chapter();
                        c.setId(obj.getString("id"));

                        c.setIsFree(obj.getString("isfree"));
                        c.setPrice(obj.getString("price"));
                        c.setSize(obj.getString("size"));
                        c.setTitle(obj.getString("title"));
                        c.setSort(obj.getString("sort"));
                        activity.chapters.add(c);
                    }
                    // 初始化价格
                    int price = 0;
                    // The sum runs over all of activity.chapters, not only this response. With
                    // isfree "0" chapters priced "5" and "3" and one isfree "1" chapter, price is
                    // 8 and the text reads 8新华币.
                    for (int i = 0; i < activity.chapters.size(); i++) {
                        if ("0".equals(activity.chapters.get(i).getIsFree())) {
                            price = price
                                    + Integer.valueOf(activity.chapters.get(i)
                                    .getPrice());
                        }
                    }
                    activity.priceText.setText(price + "新华币");
                    // Only the first successful load creates and attaches the adapter.
                    if (activity.chapterAdapter == null) {
                        activity.chapterAdapter = new ChapterListAdapter(activity,
                                activity.chapters, 1);
                        activity.chapterListView.setAdapter(activity.chapterAdapter);
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are printed and swallowed; chapters appended before the error remain in
            // the list.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        activity.dismissLoadingDialog();
    }
};
