/*
 * Closes the channel screen on click. The backward slide animation is set right after finish() so
 * it applies to this exit.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class CloseClickListener implements View.OnClickListener{
    final BookStore_Channel_Act activity;

    CloseClickListener(BookStore_Channel_Act activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
