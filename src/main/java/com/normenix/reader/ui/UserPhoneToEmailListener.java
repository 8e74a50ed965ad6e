/*
 * Switches from phone to email registration. It starts UserEmailRegister_Act and finishes this
 * screen so only one register screen stays on the back stack, then plays the forward slide
 * animations.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;

import com.normenix.reader.R;

class UserPhoneToEmailListener implements View.OnClickListener {
	final UserPhoneRegister_Act activity;

	UserPhoneToEmailListener(UserPhoneRegister_Act userPhoneRegister_Act) {
		this.activity = userPhoneRegister_Act;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, UserEmailRegister_Act.class);
		this.activity.startActivity(intent);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}
