/*
 * Opens User_Detail_Act for the tapped follow entry, passing its fid as uid and its fusername as
 * uname. Both are read from attentionList at the clicked position. That position is used directly
 * as the list index, so rows must match attentionList one to one.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ChapterContent;

class UserAttentionItemClickListener implements AdapterView.OnItemClickListener {
  final User_Attention_Act activity;

  UserAttentionItemClickListener(User_Attention_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent it = new Intent();
    it.setClass(this.activity, User_Detail_Act.class);
    it.putExtra("uid", ((ChapterContent) this.activity.attentionList.get(position)).getNextChapterId());
    it.putExtra("uname", ((ChapterContent) this.activity.attentionList.get(position)).getVolume());
    this.activity.startActivity(it);
    this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
  }

}
