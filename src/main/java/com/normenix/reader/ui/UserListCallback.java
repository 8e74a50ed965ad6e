/*
 * Fills the local rank section from a "user_list" response. Each entry becomes a LocalTyrant
 * appended to localRankUsers, and the first three users' names, scores and avatars then go into
 * the three slots. Success sets localRankLoaded and calls checkFindLoaded before parsing, while
 * failure only calls finishRefresh(3).
 */
package com.normenix.reader.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.LocalTyrant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserListCallback extends RequestCallBack<String> {
	final MainActivity activity;

	UserListCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String content) {
		activity.finishRefresh(3);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		activity.localRankLoaded = true;
		activity.checkFindLoaded();
		try {
			JSONObject jsonObject = new JSONObject(response.result);
			// A missing "user_list" or any missing user field throws and ends the parse. Users
			// added before the throw stay in the list, but no slot text is set.
			JSONArray user_ranked_list = jsonObject.getJSONArray("user_list");
			if (user_ranked_list.length() > 0) {
				for (int i = 0; i < user_ranked_list.length(); i++) {
					JSONObject jsonObject2 = user_ranked_list.getJSONObject(i);
					LocalTyrant user = new LocalTyrant();
					// Every field is read with getString, so a numeric uid or score in the JSON
					// arrives as its string form.
					user.setUid(jsonObject2.getString("uid"));
					user.setUsername(jsonObject2.getString("username"));
					user.setScore(jsonObject2.getString("score"));
					user.setAvatar(jsonObject2.getString("avatar"));
					user.setLevel(jsonObject2.getString("lv"));
					user.setVip(jsonObject2.getString("vip"));
					// Entries are appended to activity.localRankUsers, and the labels below read indices
					// 0, 1 and 2 of that list.
					activity.localRankUsers.add(user);
				}
				// A list of one or two users fills only those slots, as the slots' clicks expect.
				activity.findOneTitleTv.setText(activity.localRankUsers.get(0).getUsername());
				activity.findOneDescTv.setText(activity.localRankUsers.get(0).getScore());
				// get(0) above needs no size check because the loop has just added at least one
				// user. Indices 1 and 2 are tested first.
				if (activity.localRankUsers.size() > 1) {
					activity.findTwoTitleTv.setText(activity.localRankUsers.get(1).getUsername());
					activity.findTwoDescTv.setText(activity.localRankUsers.get(1).getScore());
				}
				if (activity.localRankUsers.size() > 2) {
					activity.findThreeTitleTv.setText(activity.localRankUsers.get(2).getUsername());
					activity.findThreeDescTv.setText(activity.localRankUsers.get(2).getScore());
				}

				// Without showImage, a slot with an empty avatar URL also gets the placeholder,
				// and any other URL goes to imageLoader with the shared displayOptions.
				String imgUrl1 = activity.localRankUsers.get(0).getAvatar();
				// When showImage is set, every avatar shows the placeholder and no image is
				// fetched.
				if (activity.showImage) {
					activity.localRank1Img.setImageResource(R.drawable.bookshelf_new_icon);
				} else {
					if (!"".equals(imgUrl1)) {
						activity.imageLoader.displayImage(imgUrl1, activity.localRank1Img, activity.displayOptions);
					} else {
						activity.localRank1Img.setImageResource(R.drawable.bookshelf_new_icon);
					}
				}
				// With only one user, slots 2 and 3 get "" here and so show the placeholder, while
				// their labels keep whatever text they already had.
				String imgUrl2 = activity.localRankUsers.size() > 1 ? activity.localRankUsers.get(1).getAvatar() : "";
				if (activity.showImage) {
					activity.localRank2Img.setImageResource(R.drawable.bookshelf_new_icon);
				} else {
					if (!"".equals(imgUrl2)) {
						activity.imageLoader.displayImage(imgUrl2, activity.localRank2Img, activity.displayOptions);
					} else {
						activity.localRank2Img.setImageResource(R.drawable.bookshelf_new_icon);
					}
				}
				String imgUrl3 = activity.localRankUsers.size() > 2 ? activity.localRankUsers.get(2).getAvatar() : "";
				if (activity.showImage) {
					activity.localRank3Img.setImageResource(R.drawable.bookshelf_new_icon);
				} else {
					if (!"".equals(imgUrl3)) {
						activity.imageLoader.displayImage(imgUrl3, activity.localRank3Img, activity.displayOptions);
					} else {
						activity.localRank3Img.setImageResource(R.drawable.bookshelf_new_icon);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
