/*
 * Handles a tap on a bookshelf row's checkbox by recording the new checked state for that position
 * in the adapter's checkedStates and adding or removing that row's book in the shared
 * AppContext.itemList.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.normenix.reader.AppContext;

class CheckBoxListener implements View.OnClickListener {
    final ManageBookshelfAdapter adapter;
    final int position;

    CheckBoxListener(ManageBookshelfAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // isChecked already reflects the toggle made by this tap.
        if (((CheckBox) view).isChecked()) {
            adapter.checkedStates.put(position, true);
            AppContext.itemList.add(adapter.items.get(position));
        } else {
            adapter.checkedStates.put(position, false);
            AppContext.itemList.remove(adapter.items.get(position));
        }
    }
}
