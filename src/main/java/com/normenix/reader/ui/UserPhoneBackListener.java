/*
 * Back button for UserPhoneRegister_Act. It finishes the screen and then applies the tran_pre_in
 * and tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class UserPhoneBackListener implements View.OnClickListener {
	final UserPhoneRegister_Act activity;

	UserPhoneBackListener(UserPhoneRegister_Act userPhoneRegister_Act) {
		this.activity = userPhoneRegister_Act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
