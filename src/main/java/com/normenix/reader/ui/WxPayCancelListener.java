/*
 * Cancels the activity's pending pay request, if one exists, when the payment dialog is cancelled.
 */
package com.normenix.reader.ui;

import android.content.DialogInterface;

// 支付被取消终止.
class WxPayCancelListener implements DialogInterface.OnCancelListener {
	final Recharge_Amount_Choice_Act activity;

	WxPayCancelListener(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.payRequest != null) {
			activity.payRequest.cancel(true);
		}
	}
}
