package com.normenix.reader.ui;

import android.content.DialogInterface;

class UserBackgroundDialogCancelListener implements DialogInterface.OnCancelListener {
  final User_Background_Change_Act activity;

  UserBackgroundDialogCancelListener(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    // On dialog cancel, cancel() is called on bgRequest, but only if one was started.
    if (this.activity.bgRequest != null) {
      this.activity.bgRequest.cancel();
    }
    // The reply that would have ended the load never comes, so the load ends here.
    this.activity.resetRefresh();
  }
}
