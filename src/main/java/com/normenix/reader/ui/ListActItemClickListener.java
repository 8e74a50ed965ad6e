/*
 * Opens Novel_Detail_Act for the tapped book in List_Act's bookList. It passes the book's
 * getAuthor value as bid and its getPublisher value as cate_id, which ListActBookLoadCallback
 * filled from the reply's bid and cate_id fields.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class ListActItemClickListener implements AdapterView.OnItemClickListener {

    final List_Act activity;

    ListActItemClickListener(List_Act activity) {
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
