/*
 * When the popup held in activity.popupWindow is dismissed, calls dismiss on it again and sets the
 * field to null.
 */
package com.normenix.reader.ui;

import android.widget.PopupWindow;

class SearchResultPopupDismissListener implements PopupWindow.OnDismissListener {

    final Search_Result_Act activity;

    SearchResultPopupDismissListener(Search_Result_Act act) {
        this.activity = act;
    }

    @Override
    public void onDismiss() {
        activity.popupWindow.dismiss();
        activity.popupWindow = null;
    }
}
