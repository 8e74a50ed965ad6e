/*
 * Runnable that builds the activity's file infos from the file items and then the folder items,
 * then asks the handler to redraw the list with message 5.
 */
package com.normenix.reader.ui;

import android.os.Message;

import java.util.List;

class LocalFileRefreshRunnable implements Runnable {
    final Import_Local_File_Act activity;
    final List fileItems;
    final List folderItems;
    LocalFileRefreshRunnable(Import_Local_File_Act activity_local_import_act,
                                    List controls, List directories) {
        this.activity = activity_local_import_act;
        this.fileItems = controls;
        this.folderItems = directories;
    }

    public void run() {
        // Files are passed before folders.
        activity.buildSortedFileInfos(this.fileItems);
        activity.buildSortedFileInfos(this.folderItems);
        Message message = Message.obtain();
        message.what = 5;
        activity.handler.sendMessage(message);
    }
}
