/*
 * Handles the server reply to an order request. On code "0" it stores the returned trade number on
 * the activity and passes a full set of order fields to the activity's buildAlipayOrder. The
 * loading indicator is dismissed on both success and failure.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 下订单操作.
class AlipayOrderCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Recharge_Amount_Choice_Act activity;
	/**
	 * Amount text captured when the request was made; it is passed on unchanged as the order
	 * price.
	 */
	final String payBody;

	AlipayOrderCallback(Recharge_Amount_Choice_Act act, String payBody) {
		this.activity = act;
		this.payBody = payBody;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> t) {
		try {
			JSONObject jsonObject = new JSONObject(t.result);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				// Written to a shared activity field that the other payment callbacks in this
				// package also overwrite.
				activity.outTradeNo = jsonObject.getString("tradeno");
				// Joins the trade number and the stored uid with a hyphen, e.g. trade "A1" and uid
				// "7" give "A1-7".
				String outTradeNoParams = activity.outTradeNo + "-" + AppContext.getString("uid");
				String payTitle = "ExampleShop" + activity.outTradeNo;
				String payTitleWithId = "android-Alipay-" + activity.outTradeNo;
				String payPrice = payBody;

				String notifyUrl = "http://api.test.alipay.net/atinterface/receive_notify.htm";

				activity.buildAlipayOrder(outTradeNoParams, payTitle,
						payTitleWithId, activity.alipayPartnerId,
						activity.sellerEmail, notifyUrl, payPrice);
			} else {
				// Only the code equal to AppContext.maxCount shows the account warning; any other
				// non-zero code is ignored.
				if (AppContext.maxCount.equals(code)) {
					ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal),
							Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try/catch, so a malformed reply still dismisses the loading indicator.
		activity.dismissLoading();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException t, String strMsg) {
		activity.dismissLoading();
	}
}
