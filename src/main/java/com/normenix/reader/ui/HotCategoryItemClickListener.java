/*
 * Opens Category_BookList_Act for the tapped category, passing its name as TITLE and its id as
 * CID.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class HotCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final Hot_Category_Act activity;
    HotCategoryItemClickListener(Hot_Category_Act activity_hot_category_act) {
        this.activity = activity_hot_category_act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Together, the two checks skip a null or empty catename (stored in fontColor), and the
        // "".equals form cannot throw on null.
        if (!"".equals(activity.categories.get(i).getFontColor()) && activity.categories.get(i).getFontColor() != null) {
            intent.setClass(activity, Category_BookList_Act.class);
            intent.putExtra("TITLE", activity.categories.get(i).getFontColor());
            intent.putExtra("CID", activity.categories.get(i).getFontName());
            activity.startActivity(intent);
        }
        // The forward transition plays whether or not an activity was started.
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
