/*
 * Handles the reply to a praise request on a comment detail screen: the loading dialog is closed
 * first, then the JSON code decides the outcome. Code "0" shows the server's msg and displays
 * praiseCount plus one. A code equal to AppContext.maxCount shows the account_abnormal string, and
 * any other code puts the praiseCount text back and shows msg.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPraiseCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Comments_Detail_Act activity;

	CommentPraiseCallback(Comments_Detail_Act comments_detail_act) {
		super();
		activity = comments_detail_act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		activity.dismissLoadingDialog();
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				ToastUtil.showToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				// For example, a praiseCount of 7 shows 8; only the displayed text changes, and
				// praiseCount itself is not assigned here.
				activity.praiseText.setText(String.valueOf(Integer.valueOf(activity.praiseCount) + 1));
			} else if (AppContext.maxCount.equals(code)) {
				ToastUtil.showToast(activity,
						activity.getResources().getString(R.string.account_abnormal),
						Toast.LENGTH_SHORT);
			} else {
				activity.praiseText.setText(activity.praiseCount);
				ToastUtil.showToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
		activity.dismissLoadingDialog();
	}
}
