/*
 * Handles the server's reply to the add-to-collection request sent by
 * CollectionDialog.addCollection. The JSON "code" field picks the outcome. "0" dismisses the
 * dialog, reports 1 to the dialog's listener and shows a success toast. AppContext.maxCount shows
 * the account notice and dismisses without calling the listener. Any other code dismisses the
 * dialog and reports 0.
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

class CollectionAddCallback extends RequestCallBack<String>{
	final CollectionDialog dialog;

	CollectionAddCallback(CollectionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		JSONObject json;
		try {
			json = new JSONObject(arg0.result);
			if (json.has("code")
					&& "0".equals(json.getString("code"))) {
				dialog.dismiss();
				dialog.listener.onResult(1);
				ToastUtil.show(dialog.collect, "收藏成功", Toast.LENGTH_SHORT);
			} else if(AppContext.maxCount.equals(json.getString("code"))){
				ToastUtil.show(dialog.collect, dialog.collect.getResources().getString(R.string.account_abnormal),
						Toast.LENGTH_SHORT);
				dialog.dismiss();
			} else {
				dialog.dismiss();
				dialog.listener.onResult(0);
				ToastUtil.show(dialog.collect, "收藏失败", Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			// A body that is not JSON or lacks "code" ends here: a failure toast, no listener
			// call, and the dialog stays open.
			e.printStackTrace();
			ToastUtil.show(dialog.collect, "收藏失败", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * An HTTP failure does nothing here: no toast, no listener call, and the dialog stays open.
	 */
	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}
	
}
