/*
 * Starts the 60-second resend countdown once the code request succeeds. A failed request leaves
 * the sending state untouched.
 */
package com.normenix.reader.ui;

class SendCodeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final UserPhoneRegister_Act activity;

	SendCodeCallback(UserPhoneRegister_Act userPhoneRegister_Act) {
		this.activity = userPhoneRegister_Act;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
		// Sending stays disabled until CountdownUiUpdater sees the counter reach 0 and sets it
		// back.
		this.activity.codeSendable = false;
		this.activity.countdownTask = new CountdownTask(this);
		this.activity.countdownSeconds = 60;
		// tick once per second, starting immediately
		this.activity.timer.schedule(this.activity.countdownTask, 0L, 1000L);
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String str) {
	}
}
