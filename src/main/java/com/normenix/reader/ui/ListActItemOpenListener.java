/*
 * Starts Novel_Detail_Act for the book at the clicked position in List_Act's bookList. It sends
 * the id stored in author as bid and the category id stored in publisher as cate_id, then plays
 * the forward transition.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class ListActItemOpenListener implements AdapterView.OnItemClickListener {

    final List_Act activity;

    ListActItemOpenListener(List_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, Novel_Detail_Act.class);
        intent.putExtra("bid", activity.bookList.get(position).getAuthor());
        intent.putExtra("cate_id", activity.bookList.get(position).getPublisher());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
