/*
 * Applies the search type picked on Search_Act. Positions 0 to 2 set searchText, searchType "1" to
 * "3", and typeName. sortPopup is then dismissed and set to null.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

class SearchTypeItemClickListener implements AdapterView.OnItemClickListener {

    final Search_Act activity;

    SearchTypeItemClickListener(Search_Act act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.searchText.setText("书名");
            activity.searchType = "1";
            activity.typeName = "书名";
        } else if (position == 1) {
            activity.searchText.setText("作者");
            activity.searchType = "2";
            activity.typeName = "作者";
        } else if (position == 2) {
            activity.searchText.setText("其他");
            activity.searchType = "3";
            activity.typeName = "其他";
        }
        // Any other position leaves the type as it was but still closes the popup.
        activity.sortPopup.dismiss();
        activity.sortPopup = null;
    }
}
