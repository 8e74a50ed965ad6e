/*
 * Parses the category list reply for Hot_Category_Act into ThemeSetting items and shows them in
 * the grid. Each item's id goes into fontName and its catename into fontColor, and
 * HotCategoryItemClickListener reads them back as CID and TITLE. The loading dialog is dismissed
 * after both success and failure.
 */
package com.normenix.reader.ui;

import com.normenix.reader.ui.adapter.TagAdapter;
import com.normenix.reader.ui.bean.ThemeSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HotCategoryCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final Hot_Category_Act activity;
    HotCategoryCallback(Hot_Category_Act activity_hot_category_act) {
        this.activity = activity_hot_category_act;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            // No code field is checked here. A missing cate_list throws and lands in the catch,
            // which leaves the grid as it was.
            JSONArray jsonArray = jsonObj.getJSONArray("cate_list");
            if (jsonArray.length() > 0) {
                ThemeSetting setting;
                for (int i = 0; i < jsonArray.length(); i++) {
                    setting = new ThemeSetting();
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    setting.setFontName(itemObj.getString("id"));
                    setting.setFontColor(itemObj.getString("catename"));
                    activity.categories.add(setting);
                }
                // A new adapter is built for every non-empty reply, and an empty array sets none.
                activity.categoryAdapter = new TagAdapter(activity, activity.categories);
                activity.categoryGridView.setAdapter(activity.categoryAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
        activity.dismissLoadingDialog();
    }
}
