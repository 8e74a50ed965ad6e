/*
 * Pull-to-refresh for the background chooser. It reloads the list through loadBackgrounds, or ends
 * the refresh with a network_error toast.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class UserBackgroundRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final User_Background_Change_Act activity;

  UserBackgroundRefreshListener(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onRefresh() {
    // One load at a time. The list is cleared only when online, so an offline pull keeps it.
    if(User_Background_Change_Act.loadState == 0){
      User_Background_Change_Act.loadState = 1;
      if(this.activity.isNetworkConnected()){
        if(this.activity.backgrounds != null){
          this.activity.backgrounds.clear();
        }
        // The load callback appends to backgrounds, so clearing first keeps a refresh from listing
        // entries twice.
        this.activity.loadBackgrounds();
      }
      else{
        this.activity.resetRefresh();
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.network_error), 0);
      }
    }
  }

}
