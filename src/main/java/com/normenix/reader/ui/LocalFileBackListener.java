/*
 * Back button handler for Import_Local_File_Act that closes the screen with the backward slide
 * animation.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class LocalFileBackListener implements View.OnClickListener {
    final Import_Local_File_Act activity;
    LocalFileBackListener(Import_Local_File_Act activity_local_import_act) {
        this.activity = activity_local_import_act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        // This must follow finish() so the exit uses these animations.
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
