package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class DetailBackClickListener implements View.OnClickListener {
    final Novel_Detail_Act detailActivity;

    DetailBackClickListener(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View arg0) {
        // When offline, or once isPromptColl is set, back closes at once. Otherwise handleCloseRequest
        // is called and the screen is not closed here.
        if (this.detailActivity.isNetworkConnected()) {
            if (!this.detailActivity.isPromptColl) {
                this.detailActivity.handleCloseRequest();
            } else {
                this.detailActivity.finish();
                this.detailActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        } else {
            this.detailActivity.finish();
            this.detailActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
    }
}
