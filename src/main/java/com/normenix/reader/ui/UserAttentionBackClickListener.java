/*
 * Back button for the follow list screen: it finishes the activity and plays the tran_pre_in and
 * tran_pre_out transition.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class UserAttentionBackClickListener implements android.view.View.OnClickListener {
  final User_Attention_Act activity;

  UserAttentionBackClickListener(User_Attention_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.finish();
    this.activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
  }

}
