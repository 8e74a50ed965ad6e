/*
 * Closes the boy list screen when its back control is clicked, and plays the tran_pre_in and
 * tran_pre_out animations instead of the default transition.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class BoyListBackClickListener implements View.OnClickListener {
    final Boy_List_Act boyListActivity;
    BoyListBackClickListener(final Boy_List_Act boy_List_Act) {
        this.boyListActivity = boy_List_Act;
    }
    @Override
    public void onClick(final View view) {
        boyListActivity.finish();
        boyListActivity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
