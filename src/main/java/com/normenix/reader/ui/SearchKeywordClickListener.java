/*
 * Opens Search_Result_Act for a history keyword. It passes the activity's current searchType and
 * the text of the TextView given at construction; each listener is tied to one TextView.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normenix.reader.R;

class SearchKeywordClickListener implements View.OnClickListener {

    final Search_Act activity;
    final TextView keywordView;

    SearchKeywordClickListener(Search_Act act, TextView tv) {
        this.activity = act;
        this.keywordView = tv;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClass(activity, Search_Result_Act.class);
        intent.putExtra("search_type", activity.searchType);
        // Read at click time, so the search uses the view's text as it is when tapped.
        intent.putExtra("keyword", keywordView.getText().toString());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
