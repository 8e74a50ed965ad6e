/*
 * Back button for UserAgreement_Act. It finishes the screen and replaces the default exit with the
 * tran_pre_in and tran_pre_out animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class UserAgreementBackListener implements View.OnClickListener {
	final UserAgreement_Act activity;

	UserAgreementBackListener(UserAgreement_Act userAgreement_Act) {
		this.activity = userAgreement_Act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
