/*
 * Applies the results of Import_Local_File_Act's background work to its views, keyed by msg.what.
 * LocalFileScanRunnable sends 3 before a scan, and LocalFileRefreshRunnable sends 5 after building
 * fileInfos. Message 1 updates the directory label and 4 ends a scan. Each list case either
 * creates the LocalFileAdapter over fileInfos or hands the current list to the existing adapter
 * and notifies it.
 */
package com.normenix.reader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normenix.reader.ui.adapter.LocalFileAdapter;
import com.normenix.reader.util.FileSizeSorter;

class LocalFileHandler extends Handler {
    final Import_Local_File_Act activity;
    LocalFileHandler(Import_Local_File_Act activity_local_import_act) {
        this.activity = activity_local_import_act;
    }

    /**
     * This runs on the Looper of the thread that created this Handler, not on the worker thread
     * that sent the message.
     */
    public void handleMessage(Message msg) {
        Bundle bundle;
        if (msg.what == 1) {
            if (msg.getData() != null) {
                bundle = msg.getData();
                String filePath = bundle.getString("filePath");
                if (filePath != null) {
                    activity.directoryNameView.setText( filePath);
                }
            }
        } else if (msg.what == 3) {
            // Clearing first shows an empty list while the scan refills fileInfos.
            activity.fileInfos.clear();
            if (activity.fileAdapter == null) {
                activity.fileAdapter = new LocalFileAdapter(activity, activity.checkedItems, activity.shelfBookNames, activity.fileInfos);
                activity.fileListView.setAdapter(activity.fileAdapter);
            } else {
                activity.fileAdapter.setFiles(activity.fileInfos);
                activity.fileAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 4) {
            if (activity.fileInfos.size() > 0) {
                // The sorted list replaces fileInfos, so the adapter must be given it again below.
                activity.fileInfos = FileSizeSorter.sortBySize(activity.fileInfos);
            }
            if (activity.fileAdapter == null) {
                activity.fileAdapter = new LocalFileAdapter(activity, activity.checkedItems, activity.shelfBookNames, activity.fileInfos);
                activity.fileListView.setAdapter(activity.fileAdapter);
            } else {
                activity.fileAdapter.setFiles(activity.fileInfos);
                activity.fileAdapter.notifyDataSetChanged();
            }
            // This puts the toggle back in its idle state, matching what ScanToggleListener sets
            // when a scan is stopped.
            activity.isRootDirectory = false;
            activity.scanButton.setText("扫描");
            // Tips are skipped once the activity is finishing, and any exception from showing them
            // is only logged.
            if (!activity.isFinishing()) {
                try {
                    activity.showScanTips();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == 5) {
            if (activity.fileAdapter == null) {
                activity.fileAdapter = new LocalFileAdapter(activity, activity.checkedItems, activity.shelfBookNames, activity.fileInfos);
                activity.fileListView.setAdapter(activity.fileAdapter);
            } else {
                activity.fileAdapter.setFiles(activity.fileInfos);
                activity.fileAdapter.notifyDataSetChanged();
            }
        }
    }
}
