/*
 * Switches from email to phone registration. It starts UserPhoneRegister_Act and finishes this
 * screen so the two register screens don't stack, then plays the forward slide animations.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;

import com.normenix.reader.R;

class UserEmailToPhoneListener implements View.OnClickListener {
	final UserEmailRegister_Act activity;

	UserEmailToPhoneListener(UserEmailRegister_Act userEmailRegister_Act) {
		this.activity = userEmailRegister_Act;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, UserPhoneRegister_Act.class);
		this.activity.startActivity(intent);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}
