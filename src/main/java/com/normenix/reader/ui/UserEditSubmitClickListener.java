/*
 * Handles the save button. With no network it shows the network-error toast. Otherwise a non-empty
 * stored uid saves the profile, and an empty uid sends the user to login.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class UserEditSubmitClickListener implements View.OnClickListener {
    final User_Edit_Infor_Act activity;

    UserEditSubmitClickListener(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The network check comes first, so an offline user sees the network error even when
        // signed out.
        if (this.activity.isNetworkConnected()) {
            if (!"".equals(AppContext.getString("uid"))) {
                this.activity.saveUserInfo();
            } else {
                this.activity.goToLogin();
            }
        } else {
            ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.network_error), 0);
        }
    }
}
