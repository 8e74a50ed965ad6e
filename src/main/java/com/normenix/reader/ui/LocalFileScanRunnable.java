/*
 * Scan job started by ScanToggleListener. It first has the handler clear the list with message 3,
 * then scans from the activity's currentPath.
 */
package com.normenix.reader.ui;

import android.os.Message;

import java.io.File;

class LocalFileScanRunnable implements Runnable {
    final ScanToggleListener parent;
    LocalFileScanRunnable(ScanToggleListener builder) {
        parent = builder;
    }

    public void run() {
        Message message = Message.obtain();
        message.what = 3;
        parent.activity.handler.sendMessage(message);
        parent.activity.scanDirectory(new File(parent.activity.currentPath), true);
    }
}
