package com.normenix.reader.ui;

import android.content.DialogInterface;

class UserDetailFollowCancelListener implements DialogInterface.OnCancelListener {
  final User_Detail_Act activity;

  UserDetailFollowCancelListener(User_Detail_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    // On dialog cancel, cancel() is called on addFollowRequest, but only if one exists.
    if (this.activity.addFollowRequest != null) {
      this.activity.addFollowRequest.cancel();
    }
  }

}
