/*
 * On a "0" reply it saves the trade number and starts payment with that number plus three random
 * digits. The maxCount code shows the account warning. Unlike the order callback, it does not
 * touch the loading indicator and does nothing on failure.
 */
package com.normenix.reader.ui;

import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.RandomStringGenerator;
import com.normenix.reader.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 取得交易号后发起支付
class AlipayTradeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Recharge_Amount_Choice_Act activity;

	AlipayTradeCallback(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> t) {
		try {
			JSONObject jsonObject = new JSONObject(t.result);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				activity.outTradeNo = jsonObject.getString("tradeno");
			    // Example: trade number "T100" with random digits "042" is passed as "T100042",
			    // while the stored outTradeNo keeps "T100" without the suffix.
			    Recharge_Amount_Choice_Act.startPayment(activity, null, null, activity.outTradeNo + RandomStringGenerator.randomNumeric(3), "00");
			} else {
				if (AppContext.maxCount.equals(code)) {
					ToastUtil.show(activity, activity.getResources().getString(R.string.account_abnormal),
							Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException t, String strMsg) {
	}
}
