/*
 * Highlights the tapped background in the adapter and opens the confirm dialog.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

class UserBackgroundItemClickListener implements AdapterView.OnItemClickListener {
  final User_Background_Change_Act activity;

  UserBackgroundItemClickListener(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.activity.adapter.setSelectedPosition(position);
    this.activity.adapter.notifyDataSetChanged();
    // Here offset holds the tapped index, not a page offset. UserBackgroundSelectCallback reads it
    // to pick the background.
    this.activity.offset = position;
    this.activity.showBackgroundDialog();
  }

}
