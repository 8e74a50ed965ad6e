/*
 * Start/stop toggle for the local file scan. While isRootDirectory is false, a click clears
 * candidateFiles and starts a new LocalFileScanRunnable thread. While it is true, a click restores
 * the label and sets isDestroyed, without interrupting the thread.
 */
package com.normenix.reader.ui;

import android.view.View;

class ScanToggleListener implements View.OnClickListener {
    final Import_Local_File_Act activity;
    ScanToggleListener(Import_Local_File_Act activity_local_import_act) {
        this.activity = activity_local_import_act;
    }

    public void onClick(View v) {
        if (activity.isRootDirectory) {
            activity.scanButton.setText("扫描");
            activity.isDestroyed = true;
            activity.isRootDirectory = false;
        } else {
            activity.candidateFiles.clear();
            activity.isDestroyed = false;
            activity.isRootDirectory = true;
            activity.scanButton.setText("扫描中");
            // The flags are set before start(), so the new thread sees isDestroyed as false.
            activity.scanThread = new Thread(new LocalFileScanRunnable(this));
            activity.scanThread.start();
        }
    }
}
