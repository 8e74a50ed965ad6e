/*
 * Handles the server reply to the request that turns off auto-renew for a BuyChapterDialog's book.
 * A toast appears only when the JSON body has a "code" of "0". Any other code, an HTTP failure, or
 * a body that is not JSON gives no visible feedback, and parse errors are only printed.
 */
package com.normenix.reader.ui.dialog;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AutoRenewDisableCallback extends RequestCallBack<String> {
	final BuyChapterDialog dialog;

	AutoRenewDisableCallback(BuyChapterDialog buychapterDialog) {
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
				ToastUtil.show(dialog.context, "关闭自动续订功能", Toast.LENGTH_SHORT);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
