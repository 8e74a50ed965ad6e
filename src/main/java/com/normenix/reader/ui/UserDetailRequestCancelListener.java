package com.normenix.reader.ui;

import android.content.DialogInterface;

class UserDetailRequestCancelListener implements android.content.DialogInterface.OnCancelListener {
  final User_Detail_Act activity;

  UserDetailRequestCancelListener(User_Detail_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    // On dialog cancel, cancel() is called on cancelFollowRequest, but only if one exists.
    if (this.activity.cancelFollowRequest != null) {
      this.activity.cancelFollowRequest.cancel();
    }
  }

}
