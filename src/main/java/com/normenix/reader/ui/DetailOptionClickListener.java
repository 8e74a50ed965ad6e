/*
 * Sends clicks on the options button to showPopMenu, passing the clicked view itself.
 */
package com.normenix.reader.ui;

import android.view.View;

class DetailOptionClickListener implements View.OnClickListener {
    final Novel_Detail_Act detailActivity;

    DetailOptionClickListener(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View arg0) {
        this.detailActivity.showPopMenu(arg0);
    }
}
