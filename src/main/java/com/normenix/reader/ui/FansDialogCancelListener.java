package com.normenix.reader.ui;

import android.content.DialogInterface;

class FansDialogCancelListener implements DialogInterface.OnCancelListener {
    final Book_Fans_Act fansActivity;
    FansDialogCancelListener(final Book_Fans_Act book_Fans_Act) {
        this.fansActivity = book_Fans_Act;
    }
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // A cancelled load-more moves back, so the next one asks for this page again.
        if (fansActivity.offset > 0) {
            fansActivity.offset -= fansActivity.pageSize;
        }
        // Cancelling the dialog calls cancel() on fansCall when one is held.
        if (fansActivity.fansCall != null) {
            fansActivity.fansCall.cancel();
        }
        // The reply that would have ended the load never comes, so the load ends here.
        fansActivity.onLoadFinished();
    }
}
