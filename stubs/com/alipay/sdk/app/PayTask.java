/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), an outside payment service that no
 * registry serves. Nothing is ever paid: pay answers at once with Alipay's result string for a
 * payment the user cancelled (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
