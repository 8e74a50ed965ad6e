/*
 * Opens Novel_Detail_Act for a tapped list row. It passes that book's bid and cate_id as extras,
 * then plays the tran_next forward animation.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class AfterBookItemClickListener implements AdapterView.OnItemClickListener {

    final My_AfterBook_Act activity;

    AfterBookItemClickListener(My_AfterBook_Act afterbook) {
        activity = afterbook;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClass(activity, Novel_Detail_Act.class);
        // Position i indexes activity.bookList directly, so the rows shown must be bookList in the
        // same order.
        intent.putExtra("bid", activity.bookList
                .get(i).getBid());
        intent.putExtra("cate_id", activity.bookList
                .get(i).getCateId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in,
                R.anim.tran_next_out);
    }
}
