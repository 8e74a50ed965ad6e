/*
 * Handles a pull on the bookshelf. With no stored uid it shows a prompt and opens login; otherwise
 * it reloads the shelf.
 */
package com.normenix.reader.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class ShelfRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MainActivity activity;

    ShelfRefreshListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(){
        // Only start a refresh when none is running
        if (activity.pullRefreshFlag == 0){
            activity.pullRefreshFlag = 1;
            // An empty uid and a null uid both take the login path.
            if ("".equals(AppContext.getString("uid")) ||
                    null == AppContext.getString("uid")) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.login_toast), Toast.LENGTH_SHORT);
                activity.toLogin();
            } else {
                activity.reloadShelf();
            }
            // Runs on both paths, so the login path also ends the refresh and the shelf can be
            // pulled again later.
            activity.finishRefresh(1);
        }
    }
}
