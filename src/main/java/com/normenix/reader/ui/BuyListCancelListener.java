package com.normenix.reader.ui;

import android.content.DialogInterface;

class BuyListCancelListener implements DialogInterface.OnCancelListener {
    final BuyList_Act activity;

    BuyListCancelListener(BuyList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // Cancelling the loading dialog passes true to cancel() on the pending list request, if any.
        if(activity.listRequest!=null){
            activity.listRequest.cancel(true);
        }
    }
}
