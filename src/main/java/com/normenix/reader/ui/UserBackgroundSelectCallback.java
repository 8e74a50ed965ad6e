/*
 * Reacts to the background dialog's choice. Only button "1" goes ahead, taking the id of the
 * background at offset, which the item click listener set to the tapped index.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.ui.bean.CommentInfo;
import com.normenix.reader.ui.dialog.UserBackgroundDialog;

class UserBackgroundSelectCallback implements UserBackgroundDialog.BackgroundCallback {
  final User_Background_Change_Act activity;

  UserBackgroundSelectCallback(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onChoose(String button) {
    if ("1".equals(button)) {
      this.activity.selectedBgId = ((CommentInfo) this.activity.backgrounds.get(this.activity.offset)).getCommentId();
      // selectedBgId is stored before this check, so it is already set when a missing or empty uid
      // sends the user to login.
      if("".equals(AppContext.getString("uid")) || AppContext.getString("uid") == null){
        this.activity.goToLogin();
      }
      else{
        this.activity.setBackground(this.activity.selectedBgId);
      }
    }
  }

}
