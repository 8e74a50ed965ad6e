/*
 * When the dialog is cancelled, this cancels the activity's pending pay request, if one has been
 * started.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

// 对话框被取消时，中止支付请求
class AmountChoiceCancelListener implements DialogInterface.OnCancelListener {
	final Recharge_Amount_Choice_Act activity;

	AmountChoiceCancelListener(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// payRequest is null until a request exists, so an early cancel does nothing.
		if (activity.payRequest != null) {
			activity.payRequest.cancel(true);
		}
	}
}
