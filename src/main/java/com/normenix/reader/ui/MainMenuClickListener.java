/*
 * Dispatches taps on the shelf popup menu by row: 0 opens Import_Local_File_Act, 1 shares the app,
 * 2 opens ManageBookShelf_Act, and 3 reloads the local shelf with loadLocalShelf(2). Rows 1 and 2
 * need a stored uid and otherwise call toLogin.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;

class MainMenuClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			Intent intent = new Intent(activity, Import_Local_File_Act.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		} else if (position == 1) {
			String uid = AppContext.getString("uid");
			// The empty-string test runs first and the null check reads AppContext again. A null
			// uid passes the first test but fails the second, so toLogin runs.
			if (!"".equals(uid) && AppContext.getString("uid") != null) {
				activity.shareApp();
			} else {
				activity.toLogin();
			}
		} else if (position == 2) {
			String uid = AppContext.getString("uid");
			if (!"".equals(uid) && AppContext.getString("uid") != null) {
				Intent intent = new Intent();
				intent.setClass(activity, ManageBookShelf_Act.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			} else {
				activity.toLogin();
			}
		} else if (position == 3) {
			activity.loadLocalShelf(2);
		}
		// Runs after every branch, so shelfPopup must still be set when the tap arrives.
		activity.shelfPopup.dismiss();
		activity.shelfPopup = null;
	}
}
