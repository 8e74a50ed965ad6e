/*
 * Handles the donate dialog's confirm button. Without a stored uid it goes to login. When the
 * button reads "打赏", it closes the dialog and sends the vote request for the chosen tier. With any
 * other label it opens Recharge_Act and leaves the dialog open.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;

class DonateClickListener implements View.OnClickListener {
    final Novel_Detail_Act detailActivity;
    final Dialog dialog;

    DonateClickListener(Novel_Detail_Act detailActivity, Dialog dialog) {
        this.detailActivity = detailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both an empty and a null uid count as logged out and lead to gotoLogin.
        if (!"".equals(AppContext.getString("uid")) && AppContext.getString("uid") != null) {
            // The branch depends only on the button's current label, trimmed, not on any balance
            // value.
            if (this.detailActivity.rechargeExceptionalBtn.getText().toString().trim().equals("打赏")) {
                this.dialog.dismiss();
                this.detailActivity.requestVote(this.detailActivity.sortType);
            } else {
                Intent intent = new Intent();
                intent.setClass(this.detailActivity, Recharge_Act.class);
                this.detailActivity.startActivity(intent);
                this.detailActivity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            }
        } else {
            this.detailActivity.gotoLogin();
        }
    }
}
