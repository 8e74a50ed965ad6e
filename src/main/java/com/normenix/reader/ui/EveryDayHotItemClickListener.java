/*
 * Opens Novel_Detail_Act for a tapped hot-list row, passing the bid and cate_id of the hotItems
 * entry at that position as extras, with the tran_next animations.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class EveryDayHotItemClickListener implements AdapterView.OnItemClickListener {
	final EveryDay_Hot_Act activity;

	EveryDayHotItemClickListener(EveryDay_Hot_Act everyDay_hot_act) {
		activity = everyDay_hot_act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, Novel_Detail_Act.class);
		// position indexes hotItems directly, so the rows must stay in the same order as hotItems.
		intent.putExtra("bid", activity.hotItems.get(position).getBid());
		intent.putExtra("cate_id", activity.hotItems.get(position).getCateId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}
