/*
 * Turns a delete choice from StationMsgDialog into a delete request. Choice 1 marks every entry in
 * AppContext.bannerList and joins their ids with commas; for example, ids 3 and 7 build "3,7," and
 * then "3,7". That string goes to deleteMessages when online, otherwise a network error is
 * toasted. An empty bannerList toasts a prompt to pick items.
 */
package com.normenix.reader.ui;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.dialog.StationMsgDialog;
import com.normenix.reader.util.ToastUtil;

class MessageDeleteSelectionListener implements StationMsgDialog.StationMsgCallback {
	final Station_Message_Act activity;

	MessageDeleteSelectionListener(Station_Message_Act station_message_act) {
		this.activity = station_message_act;
	}

	@Override
	public void onChoose(int i) {
		if (i == 1) {
			StringBuilder sb = new StringBuilder();
			for (int i2 = 0; i2 < AppContext.bannerList.size(); i2++) {
				sb.append(AppContext.bannerList.get(i2).getId() + ",");
				// The delete callbacks later remove these marked entries from messages.
				this.activity.markedMessages.add(AppContext.bannerList.get(i2));
			}
			// drop the trailing comma
			if (sb.length() > 0) {
				sb.substring(0, sb.lastIndexOf(","));
				sb.deleteCharAt(sb.length() - 1);
			}
			if (!"".equals(sb.toString())) {
				if (this.activity.isNetworkConnected()) {
					this.activity.deleteMessages(sb.toString());
					return;
				} else {
					ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.network_error), 0);
					return;
				}
			}
			ToastUtil.show(this.activity, "请选择要删除的条目", 0);
		}
	}
}
