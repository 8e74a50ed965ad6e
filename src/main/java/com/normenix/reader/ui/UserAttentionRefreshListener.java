/*
 * Pull-to-refresh for the follow list. When no load is running, it resets offset to 0, clears
 * attentionList and reloads the first page with isInitialLoad set to true.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class UserAttentionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final User_Attention_Act activity;

  UserAttentionRefreshListener(User_Attention_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onRefresh() {
    if(User_Attention_Act.loadState == 0){
      User_Attention_Act.loadState = 1;
      this.activity.offset = 0;
      if(this.activity.isNetworkConnected()){
        // The list is cleared only when online, so an offline pull keeps the shown entries and
        // just ends the refresh.
        if(this.activity.attentionList != null){
          this.activity.attentionList.clear();
        }
        this.activity.loadAttentionList(true);
      }else{
        this.activity.resetRefresh();
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.network_error), 0);
      }
    }
  }

}
