/*
 * Runs MainActivity's UI updates on this handler's thread, chosen by the message's what code. Code
 * 1 refreshes the bookshelf grid from shelfBooks. Codes 9 and 10 tint the status bar with the
 * title color or with black. Any other code is ignored.
 */
package com.normenix.reader.ui;

import android.os.Handler;
import android.os.Message;

import com.normenix.reader.R;
import com.normenix.reader.ui.adapter.BookshelfGridAdapter;
import com.normenix.reader.util.StatusBarHelper;

class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The first message creates the grid adapter; later ones pass it the current
                // shelfBooks list.
                if (activity.shelfGridAdapter == null) {
                    activity.shelfGridAdapter = new BookshelfGridAdapter(activity, activity.shelfBooks);
                    activity.bookshelfGrid.setAdapter(activity.shelfGridAdapter);
                    activity.shelfGridAdapter.notifyDataSetChanged();
                } else {
                    // shelfBooks is passed again, so the adapter holds whatever list the
                    // activity's field refers to at this moment.
                    activity.shelfGridAdapter.setBooks(activity.shelfBooks);
                    activity.shelfGridAdapter.notifyDataSetChanged();
                }
                break;
            case 9:
                StatusBarHelper.applyStatusBarTint(activity, R.color.app_title_color);
                break;
            case 10:
                StatusBarHelper.applyStatusBarTint(activity, R.color.app_black_color);
                break;
        }
    }
}
