/*
 * Maps the rows of the login options list to third-party logins: row 0 calls loginQq, row 1
 * loginWeixin and row 2 loginWeibo. Any other row does nothing, so the row order must match the
 * list's contents.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

class UserLoginOptionClickListener implements AdapterView.OnItemClickListener {
    final User_Login_Act activity;

    UserLoginOptionClickListener(final User_Login_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int positions, long id) {
        if (positions == 0) {
            this.activity.loginQq();
        } else if (positions == 1) {
            this.activity.loginWeixin();
        } else if (positions == 2) {
            this.activity.loginWeibo();
        }
    }
}
