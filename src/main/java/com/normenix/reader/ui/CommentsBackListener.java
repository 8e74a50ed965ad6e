/*
 * Closes My_Comments_Send_Act on a click and, directly after finish(), swaps in the tran_pre_in
 * and tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class CommentsBackListener implements View.OnClickListener {
    final My_Comments_Send_Act activity;

    CommentsBackListener(My_Comments_Send_Act my_comments_send_act) {
        activity = my_comments_send_act;
    }

    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
