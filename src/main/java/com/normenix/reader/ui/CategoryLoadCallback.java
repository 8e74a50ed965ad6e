/*
 * Fills three category lists from one response: "cate1_list" feeds girlCategories, "cate2_list"
 * feeds boyCategories and "cate3_list" feeds publishedCategories. Each list is then shown through
 * a new FindTypeAdapter on its own list view. The category flag is set and checkFindLoaded runs
 * before parsing, so the find screen counts this load as done even if the body is bad. Each key is
 * optional, and an empty array leaves that list view's adapter untouched.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.ui.adapter.FindTypeAdapter;
import com.normenix.reader.ui.bean.ThemeSetting;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryLoadCallback extends RequestCallBack<String> {
	final MainActivity activity;

	CategoryLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String content) {
		ToastUtil.show(activity, content, Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		activity.categoryLoaded = true;
		activity.checkFindLoaded();
		try {
			JSONObject jsonObject = new JSONObject(response.result);
			if (jsonObject.has("cate1_list")) {
				// getJSONArray or any getString on a missing field throws, which skips every list
				// still unparsed. Lists already filled keep their entries and adapters.
				JSONArray type1JsonArray = jsonObject.getJSONArray("cate1_list");
				if (type1JsonArray.length() > 0) {
					for (int i = 0; i < type1JsonArray.length(); i++) {
						ThemeSetting type = new ThemeSetting();
						JSONObject typeObj = type1JsonArray.getJSONObject(i);
						// Each category is stored in a ThemeSetting with its fields in other
						// slots: pid to bgImage, id to fontName, catename to fontColor, book_count
						// to bgColor and pic to lineSpacing. FindTypeAdapter receives these
						// objects.
						type.setBgImage(typeObj.getString("pid"));
						type.setFontName(typeObj.getString("id"));
						type.setFontColor(typeObj.getString("catename"));
						type.setBgColor(typeObj.getString("book_count"));
						type.setLineSpacing(typeObj.getString("pic"));
						activity.girlCategories.add(type);
					}
					FindTypeAdapter adapter = new FindTypeAdapter(activity, activity.girlCategories);
					activity.girlCategoryListView.setAdapter(adapter);
				}
			}
			// Parses the same body again, so each section reads the same content.
			jsonObject = new JSONObject(response.result);
			if (jsonObject.has("cate2_list")) {
				JSONArray type2JsonArray = jsonObject.getJSONArray("cate2_list");
				if (type2JsonArray.length() > 0) {
					for (int i = 0; i < type2JsonArray.length(); i++) {
						ThemeSetting type = new ThemeSetting();
						JSONObject typeObj = type2JsonArray.getJSONObject(i);
						type.setBgImage(typeObj.getString("pid"));
						type.setFontName(typeObj.getString("id"));
						type.setFontColor(typeObj.getString("catename"));
						type.setBgColor(typeObj.getString("book_count"));
						type.setLineSpacing(typeObj.getString("pic"));
						activity.boyCategories.add(type);
					}
					FindTypeAdapter adapter = new FindTypeAdapter(activity, activity.boyCategories);
					activity.boyCategoryListView.setAdapter(adapter);
				}
			}
			jsonObject = new JSONObject(response.result);
			if (jsonObject.has("cate3_list")) {
				JSONArray type3JsonArray = jsonObject.getJSONArray("cate3_list");
				if (type3JsonArray.length() > 0) {
					for (int i = 0; i < type3JsonArray.length(); i++) {
						ThemeSetting type = new ThemeSetting();
						JSONObject typeObj = type3JsonArray.getJSONObject(i);
						type.setBgImage(typeObj.getString("pid"));
						type.setFontName(typeObj.getString("id"));
						type.setFontColor(typeObj.getString("catename"));
						type.setBgColor(typeObj.getString("book_count"));
						type.setLineSpacing(typeObj.getString("pic"));
						activity.publishedCategories.add(type);
					}
					FindTypeAdapter adapter = new FindTypeAdapter(activity, activity.publishedCategories);
					activity.publishedCategoryListView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
