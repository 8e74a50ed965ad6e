/*
 * Pull-to-refresh handler for Leave_Message_Record_Act that restarts the message list from offset
 * 0. When online, it clears the old messages and reloads.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class LeaveMessageRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Leave_Message_Record_Act activity;
    LeaveMessageRecordRefreshListener(Leave_Message_Record_Act activity_leave_message_record_act) {
        this.activity = activity_leave_message_record_act;
    }

    @Override
    public void onRefresh() {
        // The static currentPage is a busy guard. A refresh starts only at 0, and it is set to 1
        // to ignore repeat pulls.
        if (Leave_Message_Record_Act.currentPage == 0) {
            Leave_Message_Record_Act.currentPage = 1;
            // The offset is reset before the network check, so the next load starts at the first
            // page either way.
            activity.offset = 0;
            if (activity.isNetworkConnected()) {
                if (activity.messages != null) {
                    activity.messages.clear();
                }
                activity.loadMessages(true);
            } else {
                // When offline, the refresh is ended here and the old messages stay on screen.
                activity.finishRefresh();
                ToastUtil.show(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        }
    }
}
