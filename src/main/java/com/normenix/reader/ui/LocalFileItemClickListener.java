package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Opens a folder entry, or goes up one level for "..".
 */
class LocalFileItemClickListener implements AdapterView.OnItemClickListener {

    final Import_Local_File_Act activity;

    LocalFileItemClickListener(Import_Local_File_Act activity_local_import_act) {
        this.activity = activity_local_import_act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only entries with type 1 (a directory) navigate. Every other entry is ignored here.
        if (activity.fileInfos.get(position).type == 1) {
            String fileName = activity.fileInfos.get(position).name;
            String filePath;
            if (fileName.equals("..")) {
                filePath = activity.currentDirectory.getParent();
            } else {
                // name holds the entry name here. "/sdcard" plus "Books" gives
                // "/sdcard/Books/", and the label keeps the trailing slash.
                filePath = activity.currentDirectory.getPath() + "/" + fileName + "/";
            }
            activity.currentDirectory = new File(filePath);
            activity.listDirectory(activity.currentDirectory);
            activity.directoryNameView.setText( filePath);
        }
    }
}
