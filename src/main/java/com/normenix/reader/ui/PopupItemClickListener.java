/*
 * Handles taps on the detail screen's popup menu list, where the first entry leads to commenting
 * through commentIfLoggedIn.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final Novel_Detail_Act detailActivity;

    PopupItemClickListener(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0 acts, and it needs a network connection. Every tap, whatever the
        // position, dismisses the popup and nulls popWindow.
        if (position == 0) {
            if (this.detailActivity.isNetworkConnected()) {
                this.detailActivity.commentIfLoggedIn();
            } else {
                ToastUtil.show(this.detailActivity, this.detailActivity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        }
        // popWindow must be set whenever an item is tapped, because it is dismissed here without a
        // null check.
        this.detailActivity.popWindow.dismiss();
        this.detailActivity.popWindow = null;
    }
}
