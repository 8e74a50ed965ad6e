/*
 * Finishes a comment submission started by CommentDialog, and first closes the loading spinner on
 * either outcome. On a parsed reply, code "0" shows a success toast and closes the comment dialog.
 * maxCount shows the account notice and keeps the dialog open. Any other code shows a message read
 * from the reply and closes the dialog.
 */
package com.normenix.reader.ui.dialog;

import android.widget.Toast;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitCallback extends RequestCallBack<String>{
	final CommentDialog dialog;

	CommentSubmitCallback(CommentDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		dialog.dismissLoading();
		try {
			JSONObject json = new JSONObject(arg0.result);
			String code = json.getString("code");
			if (code.equals("0")) {// 评论成功
				ToastUtil.show(dialog.context, "评论成功", Toast.LENGTH_SHORT);
				dialog.dismiss();
			} else if(AppContext.maxCount.equals(code)){
				ToastUtil.show(dialog.context, dialog.context.getResources().getString(R.string.account_abnormal),
						Toast.LENGTH_SHORT);
			} else {
				ToastUtil
						.show(dialog.context, json.getString("0"),
								Toast.LENGTH_SHORT);
				dialog.dismiss();
			}

		} catch (JSONException e) {
			// A body that is not JSON, or one missing a field read above, ends here. The comment
			// dialog stays open with its text.
			e.printStackTrace();
			ToastUtil.show(dialog.context, "评论失败", Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		dialog.dismissLoading();
	}

}
