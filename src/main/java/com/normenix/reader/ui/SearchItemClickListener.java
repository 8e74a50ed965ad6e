/*
 * Opens Novel_Detail_Act for the tapped recommended book. It reads the book from hotWords by
 * position and passes getAuthor as bid and getPublisher as cate_id, where SearchBookListCallback
 * stored them.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final Search_Act activity;

    SearchItemClickListener(Search_Act act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent intent = new Intent();
        intent.setClass(activity, Novel_Detail_Act.class);
        intent.putExtra("bid", activity.hotWords.get(position).getAuthor());
        intent.putExtra("cate_id", activity.hotWords.get(position).getPublisher());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
