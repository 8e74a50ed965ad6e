package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * 对话框取消时取消请求
 */
class OrderRecordCancelListener implements DialogInterface.OnCancelListener {
    final Order_Record_Act activity;

    OrderRecordCancelListener(Order_Record_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (this.activity.offset > 0) {
            this.activity.offset -= 10;
        }
        // Cancelling the dialog calls cancel() on request; this is skipped when request is null.
        if (this.activity.request != null) {
            this.activity.request.cancel();
        }
        // The reply that would have ended the load never comes, so the load ends here.
        this.activity.finishRefresh();
    }
}
