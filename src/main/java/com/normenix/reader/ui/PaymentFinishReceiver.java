/*
 * Closes the recharge amount screen when a FINISHRECHARGE broadcast arrives whose recharge extra
 * equals "finish". Other actions or extra values are ignored.
 */
package com.normenix.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// 接收充值完成的广播
class PaymentFinishReceiver extends BroadcastReceiver {
	final Recharge_Amount_Choice_Act activity;

	PaymentFinishReceiver(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("FINISHRECHARGE".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			String recharge = bundle.getString("recharge");
			// The constant is compared first, so a missing extra (null) just fails the comparison.
			if ("finish".equals(recharge)) {
				activity.finish();
			}
		}
	}
}
