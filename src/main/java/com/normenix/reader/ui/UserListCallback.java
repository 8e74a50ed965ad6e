package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the top three ranked users from "user_list", with their names, scores and avatars.
 */
class UserListCallback extends RequestCallBack<String> {
	final MainActivity activity;

	UserListCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String content) {
		activity.resetRefreshing(3);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		// Set before parsing, so the user-list step counts as loaded whatever the body holds.
		activity.userListLoaded = true;
		activity.checkFindReady();
		try {
			JSONObject jsonObject = new JSONObject(response.result);
			JSONArray user_ranked_list = jsonObject.getJSONArray("user_list");
			if (user_ranked_list.length() > 0) {
				for (int i = 0; i < user_ranked_list.length(); i++) {
					JSONObject jsonObject2 = user_ranked_list.getJSONObject(i);
					UserInfo2 user = new UserInfo2();
					user.setUid(jsonObject2.getString("uid"));
					user.setUsername(jsonObject2.getString("username"));
					user.setScore(jsonObject2.getString("score"));
					user.setAvatar(jsonObject2.getString("avatar"));
					user.setLevel(jsonObject2.getString("lv"));
					user.setVip(jsonObject2.getString("vip"));
					// Entries are appended to activity.userList, and the labels below read indices
					// 0, 1 and 2 of that list.
					activity.userList.add(user);
				}
				activity.userName1.setText(activity.userList.get(0).getUsername());
				activity.userScore1.setText(activity.userList.get(0).getScore());
				activity.userName2.setText(activity.userList.get(1).getUsername());
				activity.userScore2.setText(activity.userList.get(1).getScore());
				activity.userName3.setText(activity.userList.get(2).getUsername());
				activity.userScore3.setText(activity.userList.get(2).getScore());

				String imgUrl1 = activity.userList.get(0).getAvatar();
				// When showImageFlag is set, every avatar shows the placeholder and no image is
				// fetched.
				if (activity.showImageFlag) {
					activity.avatar1.setImageResource(R.drawable.bookshelf_new_icon);
				} else {
					// An empty avatar URL also falls back to the placeholder.
					if (!"".equals(imgUrl1)) {
						activity.imageLoader.displayImage(imgUrl1, activity.avatar1, activity.imageOptions);
					} else {
						activity.avatar1.setImageResource(R.drawable.bookshelf_new_icon);
					}
				}
				String imgUrl2 = activity.userList.get(1).getAvatar();
				if (activity.showImageFlag) {
					activity.avatar2.setImageResource(R.drawable.bookshelf_new_icon);
				} else {
					if (!"".equals(imgUrl2)) {
						activity.imageLoader.displayImage(imgUrl2, activity.avatar2, activity.imageOptions);
					} else {
						activity.avatar2.setImageResource(R.drawable.bookshelf_new_icon);
					}
				}
				String imgUrl3 = activity.userList.get(2).getAvatar();
				if (activity.showImageFlag) {
					activity.avatar3.setImageResource(R.drawable.bookshelf_new_icon);
				} else {
					if (!"".equals(imgUrl3)) {
						activity.imageLoader.displayImage(imgUrl3, activity.avatar3, activity.imageOptions);
					} else {
						activity.avatar3.setImageResource(R.drawable.bookshelf_new_icon);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
