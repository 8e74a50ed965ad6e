/*
 * Reports the comment submission result with a toast. Code "0" shows a fixed message, the maxCount
 * code shows the account warning, and any other code shows the server's msg field. The loading
 * dialog is closed on both success and failure.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 发送评论后根据返回码提示，结束后关闭加载框.
class CommentPublishCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Published_Comments_Act activity;

	CommentPublishCallback(Published_Comments_Act act) {
		activity = act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> t) {
		try {
			JSONObject jsonObject = new JSONObject(t.result);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				ToastUtil.show(activity, "\u8bc4\u8bba\u6210\u529f", Toast.LENGTH_SHORT);
			} else if (AppContext.maxCount.equals(code)) {
				ToastUtil.show(activity, activity.getResources().getString(
						R.string.account_abnormal), Toast.LENGTH_SHORT);
			} else {
				// If the reply lacks msg, getString throws and the catch swallows it, so no toast
				// appears, but the dialog still closes.
				ToastUtil.show(activity, jsonObject.getString("msg"),
						Toast.LENGTH_SHORT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException t, String strMsg) {
		activity.dismissLoadingDialog();
	}
}
