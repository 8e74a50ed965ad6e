/*
 * Opens the book detail screen for the tapped row of List_Fragment's bookList, sending the
 * getAuthor value as bid and the getPublisher value as cate_id.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;

class ListFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final List_Fragment fragment;

    ListFragmentItemClickListener(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent();
        intent.setClass(fragment.hostActivity, Novel_Detail_Act.class);
        intent.putExtra("bid", ((BookMeta) fragment.bookList.get(position)).getAuthor());
        intent.putExtra("cate_id", ((BookMeta) fragment.bookList.get(position)).getPublisher());
        // The activity is started through the fragment, but the transition is set on hostActivity
        // because overridePendingTransition is an Activity method.
        fragment.startActivity(intent);
        fragment.hostActivity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
