package com.normenix.reader.ui.adapter;

import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the purchase response for CommentsAdapter2 and updates priceView in place.
 */
class BuyResponseCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

	final CommentsAdapter2 owner;
	final TextView priceView;
	final String originalPrice;

	BuyResponseCallback(CommentsAdapter2 adapter, TextView tv,
			String getOriginalPrice) {
		super();
		owner = adapter;
		priceView = tv;
		originalPrice = getOriginalPrice;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		owner.dismissLoginDialog();
		try {
			JSONObject json = new JSONObject(((String) responseInfo.result));
			String code = json.getString("code");
			// On code "0", the shown number becomes originalPrice + 1, for example "12" becomes
			// "13". originalPrice must parse as an int, since only JSONException is caught.
			if (code.equals("0")) {
				ToastUtil.show(
						owner.context, json.getString("msg"), 0);
				String coin = String.valueOf(Integer.valueOf(
						originalPrice).intValue() + 1);
				priceView.setText(coin);

			} else if (AppContext.maxCount.equals(code)) {

				ToastUtil.show(
						owner.context, owner.context.getResources().getString(
								R.string.account_abnormal), 0);
			} else {
				// For any other code, the original value is restored.
				priceView.setText(originalPrice);
				ToastUtil.show(
						owner.context, json.getString("msg"), 0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String s) {
		owner.dismissLoginDialog();
	}
}
