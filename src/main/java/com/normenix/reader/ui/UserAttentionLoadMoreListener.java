/*
 * Requests the next page of follows when the list asks for more.
 */
package com.normenix.reader.ui;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.XHRefreshRecyclerView;
import com.normenix.reader.util.ToastUtil;

class UserAttentionLoadMoreListener implements XHRefreshRecyclerView.OnLoadMoreListener {
  final User_Attention_Act activity;

  UserAttentionLoadMoreListener(User_Attention_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onScrollStateChanged(int i) {

  }

  @Override
  public void onLoadMore() {
    // The static loadState drops a load-more while another load is active, so only one request
    // runs at a time.
    if(User_Attention_Act.loadState == 0) {
      User_Attention_Act.loadState = 1;
      // Pages are 30 long, so offset 0 becomes 30 for the second page. When offline, the offset is
      // put back at once and the refresh ends.
      this.activity.offset += 30;
      if(this.activity.isNetworkConnected()){
        this.activity.loadAttentionList(false);
      } else {
        this.activity.offset -= 30;
        this.activity.resetRefresh();
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.network_error), 0);
      }
    }
  }

}
