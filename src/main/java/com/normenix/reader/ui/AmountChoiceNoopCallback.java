/*
 * Request callback that discards both the success and the failure result. It changes no activity
 * state, not even the loading indicator, so it suits calls whose reply the screen does not use.
 */
package com.normenix.reader.ui;

// 不处理返回结果的请求回调
class AmountChoiceNoopCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final Recharge_Amount_Choice_Act activity;

	AmountChoiceNoopCallback(Recharge_Amount_Choice_Act act) {
		this.activity = act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> t) {
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException t, String strMsg) {
	}
}
