package com.normenix.reader.ui;

import android.content.DialogInterface;

/**
 * On dialog cancel, calls cancel() on the current record request.
 */
class ExceptionalRecordCancelListener implements DialogInterface.OnCancelListener {
    final Exceptional_Record_Act activity;
    ExceptionalRecordCancelListener(Exceptional_Record_Act activity_record_act) {
        this.activity = activity_record_act;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (activity.offset > 0) {
            activity.offset -= 10;
        }
        // Null while no request has been made.
        if (activity.recordRequest != null) {
            activity.recordRequest.cancel();
        }
        // The reply that would have ended the load never comes, so the load ends here.
        activity.finishLoading();
    }
}
