/*
 * Handles the HTTP reply that fills the book store's category grid for one channel. On success it
 * marks the category section loaded, picks the JSON array that matches the activity's channelType,
 * appends one ThemeSetting per entry to the activity's categoryItems and binds a new
 * CategoryAdapter to hotCategoryGrid. On failure it only calls sectionFailed. All state it reads
 * or changes lives on the activity passed to the constructor.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.ui.adapter.CategoryAdapter;
import com.normenix.reader.ui.bean.ThemeSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookStoreCategoryCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final BookStore_Channel_Act activity;

    BookStoreCategoryCallback(BookStore_Channel_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // categoryLoaded is set and hideDialogWhenLoaded is called before parsing, so both happen
        // even when the body turns out not to be valid JSON.
        activity.categoryLoaded = true;
        activity.hideDialogWhenLoaded();

        try {
            JSONObject jsonObj = new JSONObject(response.result);
            JSONArray cateArray = null;
            // Editor reads cate1_list, Boy reads cate2_list and Published reads cate3_list.
            if (activity.channelType.equals("Editor")) {
                cateArray = jsonObj.getJSONArray("cate1_list");
            } else if (activity.channelType.equals("Boy")) {
                cateArray = jsonObj.getJSONArray("cate2_list");
            } else if (activity.channelType.equals("Published")) {
                cateArray = jsonObj.getJSONArray("cate3_list");
            }
            if (cateArray.length() > 0) {
                for (int i = 0; i < cateArray.length(); i++) {
                    JSONObject object = cateArray.getJSONObject(i);
                    // Each entry's pid, id, catename, book_count and pic go, in that order, into
                    // the bgImage, fontName, fontColor, bgColor and lineSpacing fields. A missing
                    // key throws JSONException and stops the loop, which leaves the earlier
                    // entries in categoryItems but sets no new adapter.
                    ThemeSetting category = new ThemeSetting();
                    category.setBgImage(object.getString("pid"));
                    category.setFontName(object.getString("id"));
                    category.setFontColor(object.getString("catename"));
                    category.setBgColor(object.getString("book_count"));
                    category.setLineSpacing(object.getString("pic"));
                    activity.categoryItems.add(category);
                }
                CategoryAdapter categoryAdapter = new CategoryAdapter(activity, activity.categoryItems);
                activity.hotCategoryGrid.setAdapter(categoryAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs after both a parsed body and one that threw JSONException, because that
        // exception is caught above.
        activity.finishRefresh();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.sectionFailed();
    }
}
