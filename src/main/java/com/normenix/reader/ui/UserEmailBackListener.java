/*
 * Back button for UserEmailRegister_Act. It finishes the screen and then sets the tran_pre_in and
 * tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class UserEmailBackListener implements View.OnClickListener {
	final UserEmailRegister_Act activity;

	UserEmailBackListener(UserEmailRegister_Act userEmailRegister_Act) {
		this.activity = userEmailRegister_Act;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
