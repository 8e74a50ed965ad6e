/*
 * Handles a tap on a row of Book_Exceptional_Act's list. A signed-out user gets the login toast;
 * otherwise the user detail screen opens for the uid of the rewards entry at the tapped position.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class BookExceptionalItemClickListener implements AdapterView.OnItemClickListener {
    final Book_Exceptional_Act activity;

    BookExceptionalItemClickListener(final Book_Exceptional_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        // The empty-string test comes first and cannot throw on null, so a blank userId and a
        // missing one both count as signed out.
        if ("".equals(this.activity.userId) || this.activity.userId == null) {
            ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.login_toast), 0);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.activity, User_Detail_Act.class);
        // position indexes rewards directly, so that list must keep the same order as the rows
        // shown.
        intent.putExtra("uid", this.activity.rewards.get(position).getUid());
        intent.putExtra("uname", "用户信息");
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
