/*
 * Checks the reply to a single chapter purchase. Code "0" does nothing, and a code equal to
 * AppContext.maxCount shows the account-abnormal message. Other codes and HTTP failures pass
 * silently. A reply without "code" fails the first test, throws JSONException at getString in the
 * second, and is only printed.
 */
package com.normenix.reader.ui.dialog;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SingleChapterBuyCallback extends RequestCallBack<String> {
	final BuyChapterDialog dialog;

	SingleChapterBuyCallback(BuyChapterDialog buychapterDialog) {
		super();
		dialog = buychapterDialog;
	}

	@Override
	public void onFailure(HttpException httpException, String s) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject object = new JSONObject(responseInfo.result);
			if (object.has("code") && "0".equals(object.getString("code"))) {

			} else if (AppContext.maxCount
					.equals(object.getString("code"))) {
				ToastUtil.show(dialog.context, dialog.context.getResources().getString(R.string.account_abnormal), Toast.LENGTH_SHORT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
