/*
 * Click handler that only calls showImagePicker on the background-change activity.
 */
package com.normenix.reader.ui;

import android.view.View;

class UserBackgroundReloadClickListener implements android.view.View.OnClickListener {
  final User_Background_Change_Act activity;

  UserBackgroundReloadClickListener(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.showImagePicker();
  }

}
