package com.normenix.reader.ui;

import android.content.DialogInterface;

class CategoryCancelListener implements DialogInterface.OnCancelListener {
    final Category_BookList_Act activity;

    CategoryCancelListener(Category_BookList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // Cancelling the loading dialog calls cancel() on the pending list request, if there is one.
        if(activity.request!=null){
            activity.request.cancel();
        }
    }
}
