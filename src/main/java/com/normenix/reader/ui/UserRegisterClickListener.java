/*
 * Opens UserEmailRegister_Act from the login screen with the forward slide pair; the login screen
 * is not finished and stays beneath it.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;

import com.normenix.reader.R;

class UserRegisterClickListener implements View.OnClickListener {
    final User_Login_Act activity;

    UserRegisterClickListener(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(this.activity, UserEmailRegister_Act.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
