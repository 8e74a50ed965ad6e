/*
 * Opens Novel_Detail_Act for the tapped search result. It takes bid from getAuthor and cate_id
 * from getPublisher of the item in results at that position, matching how SearchResultCallback
 * filled them.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final Search_Result_Act activity;

    SearchResultItemClickListener(Search_Result_Act act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent intent = new Intent();
        intent.setClass(activity, Novel_Detail_Act.class);
        intent.putExtra("bid", activity.results.get(position).getAuthor());
        intent.putExtra("cate_id", activity.results.get(position).getPublisher());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
