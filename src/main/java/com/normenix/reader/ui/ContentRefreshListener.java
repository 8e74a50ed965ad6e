/*
 * Handles a pull on the bookstore content page by reloading the store and hot lists, but only when
 * no other refresh is running.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class ContentRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MainActivity activity;

    ContentRefreshListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(){
        // The shared pullRefreshFlag keeps a second pull from starting another load.
        if (activity.pullRefreshFlag == 0){
            activity.pullRefreshFlag = 1;
            activity.loadBookstore();
            activity.loadStoreHot();
            // Code 2 marks the content page; the shelf listener finishes code 1 and the rank
            // listener code 3.
            activity.finishRefresh(2);
        }
    }
}
