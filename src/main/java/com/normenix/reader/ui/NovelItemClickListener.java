/*
 * Opens the tapped book from the author's other-books list in a new Novel_Detail_Act, passing its
 * bid and cate_id, then finishes the current detail screen so only the new one remains.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class NovelItemClickListener implements AdapterView.OnItemClickListener {
    final Novel_Detail_Act activity;

    NovelItemClickListener(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, Novel_Detail_Act.class);
        // position is an index into authorBooks, which RelatedBooksCallback fills in reversed
        // order.
        intent.putExtra("bid", activity.authorBooks.get(position).getBid());
        intent.putExtra("cate_id", activity.authorBooks.get(position).getCateId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        activity.finish();
    }
}
