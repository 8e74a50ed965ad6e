/*
 * Opens Category_BookList_Act for the tapped entry of the channel activity's categoryItems,
 * sending that entry's values as the TITLE and CID extras, and then plays the forward slide
 * transition.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ThemeSetting;

class BookStoreChannelItemClickListener implements AdapterView.OnItemClickListener {

    final BookStore_Channel_Act activity;

    BookStoreChannelItemClickListener(BookStore_Channel_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        intent.setClass(activity, Category_BookList_Act.class);
        // TITLE comes from getFontColor and CID from getFontName; the casts assume every
        // categoryItems entry is a ThemeSetting.
        intent.putExtra("TITLE", ((ThemeSetting) activity.categoryItems.get(position)).getFontColor());
        intent.putExtra("CID", ((ThemeSetting) activity.categoryItems.get(position)).getFontName());
        activity.startActivity(intent);
        // This is called right after startActivity so that the custom animation applies to the
        // launch just made.
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
