package com.normenix.reader.ui;

import android.content.DialogInterface;

class UserAttentionCancelListener implements DialogInterface.OnCancelListener {
  final User_Attention_Act activity;

  UserAttentionCancelListener(User_Attention_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    // On dialog cancel, cancel() is called on attentionRequest, but only if one was started.
    if (this.activity.attentionRequest != null) {
      this.activity.attentionRequest.cancel();
    }
    // The reply that would have ended the load never comes, so the load ends here.
    this.activity.resetRefresh();
  }
}
