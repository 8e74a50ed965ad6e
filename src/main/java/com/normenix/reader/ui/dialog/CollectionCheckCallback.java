/*
 * Handles the reply to the check of whether the book is already in the user's collection, and
 * decides whether to go on to the add request. Code "0" means not yet collected and starts
 * CollectionDialog.addCollection, whose own callback finishes the flow. maxCount shows the account
 * notice and leaves the dialog open. Any other code is treated as already collected, is shown in a
 * toast and closes the dialog.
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

class CollectionCheckCallback extends RequestCallBack<String>{
	final CollectionDialog dialog;

	CollectionCheckCallback(CollectionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			JSONObject json = new JSONObject(arg0.result);
			// getString throws JSONException when "code" is absent. That case lands in the catch
			// below with a failure toast, and the dialog stays open.
			String flag = json.getString("code");
			if (flag.equals("0")) {// 未收藏
				// The add goes for the stored user that the check was made for.
				dialog.addCollection(AppContext.getString("uid"));
			} else if(AppContext.maxCount.equals(flag)){
				ToastUtil.show(dialog.collect, dialog.collect.getResources().getString(R.string.account_abnormal),
						Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(dialog.collect, "已收藏该书籍",
						Toast.LENGTH_SHORT);
				dialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(dialog.collect, "收藏失败", Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}
	
}
