/*
 * Opens the bound book through activity.openOnlineBook when NetworkHelper reports a nonzero
 * network type. A zero type shows the network_error string instead and opens nothing. The BookMeta
 * is fixed at construction, so each row needs its own listener.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.NetworkHelper;
import com.normenix.reader.util.ToastUtil;

class ReadClickListener implements View.OnClickListener {
	final MainActivity activity;
	final BookMeta book;

	ReadClickListener(MainActivity activity, BookMeta book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		int networkType = NetworkHelper.getNetworkType(activity);
		if (networkType != 0) {
			activity.openOnlineBook(book);
		} else {
			String network = activity.getResources().getString(
					R.string.network_error);
			ToastUtil.show(activity, network, Toast.LENGTH_SHORT);
		}
	}
}
