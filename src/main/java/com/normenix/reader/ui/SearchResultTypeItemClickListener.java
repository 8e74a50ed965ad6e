/*
 * Applies the search type picked from the result screen's popup. Positions 0, 1 and 2 set the
 * label, searchType "1", "2" or "3", and typeName. The popup is then dismissed and the field set
 * to null.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

class SearchResultTypeItemClickListener implements AdapterView.OnItemClickListener {

    final Search_Result_Act activity;

    SearchResultTypeItemClickListener(Search_Result_Act act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.searchTypeView.setText("书名");
            activity.searchType = "1";
            activity.typeName = "书名";
        } else if (position == 1) {
            activity.searchTypeView.setText("作者");
            activity.searchType = "2";
            activity.typeName = "作者";
        } else if (position == 2) {
            activity.searchTypeView.setText("其他");
            activity.searchType = "3";
            activity.typeName = "其他";
        }
        // Any other position changes nothing but still closes the popup.
        activity.popupWindow.dismiss();
        activity.popupWindow = null;
    }
}
