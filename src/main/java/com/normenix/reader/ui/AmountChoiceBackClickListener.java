/*
 * Back button for the amount choice screen: it finishes the activity and swaps the default exit
 * transition for the backward slide animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

// 返回操作.
class AmountChoiceBackClickListener implements View.OnClickListener {
	final Recharge_Amount_Choice_Act activity;

	AmountChoiceBackClickListener(Recharge_Amount_Choice_Act act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.tran_pre_in,
				R.anim.tran_pre_out);
	}
}
