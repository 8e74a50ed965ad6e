package com.normenix.reader.ui;

import android.content.DialogInterface;

class UserAttentionCancelListener implements DialogInterface.OnCancelListener {
  final User_Attention_Act activity;

  UserAttentionCancelListener(User_Attention_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    // A cancelled load-more moves back, so the next one asks for this page again.
    if (this.activity.offset > 0) {
      this.activity.offset -= 30;
    }
    // On dialog cancel, cancel() is called on attentionRequest, but only if one was started.
    if (this.activity.attentionRequest != null) {
      this.activity.attentionRequest.cancel();
    }
    // The reply that would have ended the load never comes, so the load ends here.
    this.activity.resetRefresh();
  }
}
