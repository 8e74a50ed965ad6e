/*
 * Opens a tapped book from the reader grid in a new Novel_Detail_Act with its bid and cate_id,
 * then finishes the current detail screen.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final Novel_Detail_Act activity;

    RecommendItemClickListener(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, Novel_Detail_Act.class);
        // position is an index into readerBooks, the list that ReaderListBooksCallback binds to
        // readerGridView through SimilarBookAdapter.
        intent.putExtra("bid", ((BookMeta) activity.readerBooks.get(position)).getBid());
        intent.putExtra("cate_id", ((BookMeta) activity.readerBooks.get(position)).getCateId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        activity.finish();
    }
}
