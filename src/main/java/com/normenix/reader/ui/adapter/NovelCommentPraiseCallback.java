/*
 * Both outcomes of the request first dismiss the adapter's praise dialog. On success, the JSON
 * "code" decides what happens: "0" shows the server message and the count plus one, a code equal
 * to AppContext.maxCount shows the account_abnormal string, and any other code puts back the
 * original count and shows the message. A body that is not valid JSON, or has no "code" or "msg",
 * is only logged.
 */
package com.normenix.reader.ui.adapter;

import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the praise response for NovelCommentsAdapter and updates praiseView in place.
 */
class NovelCommentPraiseCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

	final NovelCommentsAdapter owner;
	final TextView praiseView;
	final String praiseCount;

	NovelCommentPraiseCallback(NovelCommentsAdapter adapter, TextView tv,
			String count) {
		super();
		owner = adapter;
		praiseView = tv;
		praiseCount = count;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		owner.dismissPraiseDialog();
		try {
			JSONObject json = new JSONObject(((String) responseInfo.result));
			String code = json.getString("code");
			// On code "0", the shown number becomes praiseCount + 1, for example "12" becomes
			// "13". praiseCount must parse as an int, since only JSONException is caught.
			if (code.equals("0")) {
				ToastUtil.show(
						owner.context, json.getString("msg"), 0);
				String coin = String.valueOf(Integer.valueOf(
						praiseCount).intValue() + 1);
				praiseView.setText(coin);

			} else if (AppContext.maxCount.equals(code)) {

				ToastUtil.show(
						owner.context, owner.context.getResources().getString(
								R.string.account_abnormal), 0);
			} else {
				// praiseCount is the count taken when the request was made, so the view shows it
				// again.
				praiseView.setText(praiseCount);
				ToastUtil.show(
						owner.context, json.getString("msg"), 0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String s) {
		owner.dismissPraiseDialog();
	}
}
