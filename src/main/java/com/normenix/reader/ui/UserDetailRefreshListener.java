package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class UserDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final User_Detail_Act activity;

  UserDetailRefreshListener(User_Detail_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onRefresh() {
    // One refresh at a time. When online, the items are cleared and the user info, the books and
    // the follow status reload.
    if(User_Detail_Act.refreshFlag == 0){
      User_Detail_Act.refreshFlag = 1;
      if(this.activity.isNetworkConnected()){
        if(this.activity.items != null){
          this.activity.items.clear();
        }
        this.activity.loadUserInfo();
        this.activity.loadBooks();
        this.activity.loadFollowStatus();
      }else{
        this.activity.stopRefresh();
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.network_error), 0);
      }
    }
  }

}
