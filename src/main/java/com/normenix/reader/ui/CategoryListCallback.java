/*
 * Parses the cate_list response into entries appended to activity.hotCategories, then binds that
 * list to activity.hotDownGrid through a new CategoryAdapter. Each category's pid, id, catename,
 * book_count and pic go into the bgImage, fontName, fontColor, bgColor and lineSpacing slots, in
 * that order.
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.ui.adapter.CategoryAdapter;
import com.normenix.reader.ui.bean.ThemeSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category fields are stored in ThemeSetting slots, so anything reading activity.hotCategories must
 * use this mapping.
 */
class CategoryListCallback extends RequestCallBack<String> {
	final MainActivity activity;
	
	CategoryListCallback(MainActivity activity){
		this.activity = activity;
	}

    @Override
	public
    void onSuccess(ResponseInfo<String> responseInfo){
        String jsonStr = responseInfo.result;
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("cate_list");
            // An empty list leaves the grid's current adapter in place.
            if(jsonArray.length() > 0){
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject category = jsonArray.getJSONObject(i);
                    ThemeSetting gcategory = new ThemeSetting();
                    gcategory.setBgImage(category.getString("pid"));
                    gcategory.setFontName(category.getString("id"));
                    gcategory.setFontColor(category.getString("catename"));
                    gcategory.setBgColor(category.getString("book_count"));
                    gcategory.setLineSpacing(category.getString("pic"));
                    // hotCategories is never cleared here, so a second successful response appends
                    // to the first and the new adapter shows both.
                    activity.hotCategories.add(gcategory);
                }
                CategoryAdapter gridAdapter = new CategoryAdapter(activity, activity.hotCategories);
                activity.hotDownGrid.setAdapter(gridAdapter);
            }
        } catch (JSONException e){
            // A missing key aborts parsing. Categories added before it stay in hotCategories, but
            // no new adapter is set.
            e.printStackTrace();
        }
    }

	@Override
	public
    void onFailure(HttpException error, String msg) {
		// A failed category load is ignored
	}
    
}
