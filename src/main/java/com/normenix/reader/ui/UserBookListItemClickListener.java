/*
 * Opens Novel_Detail_Act for the tapped book, passing bid and cate_id as extras.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class UserBookListItemClickListener implements AdapterView.OnItemClickListener {
  final User_Book_List_Act activity;

  UserBookListItemClickListener(User_Book_List_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent it = new Intent();
    it.setClass(this.activity, Novel_Detail_Act.class);
    // getAuthor holds the bid value and getPublisher holds cate_id, as UserBookListLoadCallback
    // stores them. The position indexes books directly.
    it.putExtra("bid", this.activity.books.get(position).getAuthor());
    it.putExtra("cate_id", this.activity.books.get(position).getPublisher());
    this.activity.startActivity(it);
    this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
  }
}
