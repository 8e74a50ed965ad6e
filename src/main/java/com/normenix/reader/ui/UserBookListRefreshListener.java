/*
 * Pull-to-refresh for a user's book list. With no load active, it resets paging to offset 0 and
 * pageSize 30. Online, it clears books and calls loadBooks; offline, it ends the refresh and shows
 * network_error.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class UserBookListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final User_Book_List_Act activity;

  UserBookListRefreshListener(User_Book_List_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onRefresh() {
    if(User_Book_List_Act.loadState == 0){
      // loadState is static, so every instance of the activity shares it.
      User_Book_List_Act.loadState = 1;
      this.activity.offset = 0;
      this.activity.pageSize = 30;
      if(this.activity.isNetworkConnected()){
        if(this.activity.books != null){
          this.activity.books.clear();
        }
        this.activity.loadBooks();
      }else{
        this.activity.resetRefresh();
        ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.network_error), 0);
      }
    }
  }

}
