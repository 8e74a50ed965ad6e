/*
 * Opens a fresh detail screen for the tapped similar book and closes the current one.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class RelatedBookClickListener implements AdapterView.OnItemClickListener {
    final Novel_Detail_Act detailActivity;

    RelatedBookClickListener(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.detailActivity, Novel_Detail_Act.class);
        // "bid" comes from the entry's getAuthor and "cate_id" from its getPublisher.
        intent.putExtra("bid", this.detailActivity.similarBooks.get(position).getAuthor());
        intent.putExtra("cate_id", this.detailActivity.similarBooks.get(position).getPublisher());
        this.detailActivity.startActivity(intent);
        this.detailActivity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        // The current detail screen is finished, so going back from the new one does not return to
        // it.
        this.detailActivity.finish();
    }
}
