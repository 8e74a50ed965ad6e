/*
 * Handles the reply to posting a comment reply. The loading dialog closes before parsing, code "0"
 * shows the server msg and reloads the replies through loadReplies, a code equal to
 * AppContext.maxCount shows account_abnormal, and any other code shows msg. A reply that is not
 * valid JSON, or lacks code, is only logged.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CommentReplyCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Comments_Detail_Act activity;

	CommentReplyCallback(Comments_Detail_Act comments_detail_act) {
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
				// Replies are reloaded only on success, so a rejected post leaves the shown list
				// as it was.
				activity.loadReplies();
			} else if (AppContext.maxCount.equals(code)) {
				ToastUtil.showToast(activity,
						activity.getResources().getString(R.string.account_abnormal),
						Toast.LENGTH_SHORT);
			} else {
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
