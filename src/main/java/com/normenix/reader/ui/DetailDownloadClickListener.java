package com.normenix.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class DetailDownloadClickListener implements View.OnClickListener {
    final Novel_Detail_Act detailActivity;

    DetailDownloadClickListener(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View arg0) {
        // Sharing starts only with a network connection. Offline, the user gets the network
        // error toast and nothing else changes.
        if (this.detailActivity.isNetworkConnected()) {
            this.detailActivity.shareBook();
        } else {
            ToastUtil.show(this.detailActivity, this.detailActivity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
    }
}
