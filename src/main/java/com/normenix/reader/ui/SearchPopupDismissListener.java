/*
 * When the popup held in activity.sortPopup is dismissed, calls dismiss on it again and sets the
 * field to null.
 */
package com.normenix.reader.ui;

import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {

    final Search_Act activity;

    SearchPopupDismissListener(Search_Act act) {
        this.activity = act;
    }

    @Override
    public void onDismiss() {
        activity.sortPopup.dismiss();
        activity.sortPopup = null;
    }
}
