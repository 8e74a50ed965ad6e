/*
 * Opens the book detail screen when an item in a paged book grid is tapped, passing the chosen
 * entry's bid and cate_id as extras. The entry is looked up in activity.commentBooks using the
 * page index kept in activity.commentPage.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;

class BookItemClickListener implements AdapterView.OnItemClickListener{
    final MainActivity activity;

    BookItemClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent = new Intent();
        intent.setClass(activity, Novel_Detail_Act.class);
        // Each page covers three entries, so the index is the position plus three times the page.
        // On page 1, position 2 reads index 5. Any other page value adds no extras, yet the screen
        // still opens.
        if (activity.commentPage == 0){
            intent.putExtra("bid", activity.commentBooks.get(position).getAuthor());
            intent.putExtra("cate_id", activity.commentBooks.get(position).getPublisher());
        } else if (activity.commentPage == 1){
            intent.putExtra("bid", activity.commentBooks.get(position + 3).getAuthor());
            intent.putExtra("cate_id", activity.commentBooks.get(position + 3).getPublisher());
        } else if (activity.commentPage == 2){
            intent.putExtra("bid", activity.commentBooks.get(position + 6).getAuthor());
            intent.putExtra("cate_id", activity.commentBooks.get(position + 6).getPublisher());
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

}
