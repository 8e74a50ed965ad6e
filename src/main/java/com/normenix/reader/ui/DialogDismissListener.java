/*
 * Click handler for a dialog button. It closes the dialog passed in at construction and restores
 * the detail screen's bottom tabs.
 */
package com.normenix.reader.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Novel_Detail_Act detailActivity;
    final Dialog dialog;

    DialogDismissListener(Novel_Detail_Act detailActivity, Dialog dialog) {
        this.detailActivity = detailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing the dialog also makes bottomTabLayout visible again.
        this.dialog.dismiss();
        this.detailActivity.bottomTabLayout.setVisibility(View.VISIBLE);
    }
}
