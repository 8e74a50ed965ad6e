/*
 * Opens User_Detail_Act for the tapped fan when a user id is set on the activity, passing the
 * fan's uid and a fixed title string. Without a user id it shows the login toast.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class FansItemClickListener implements AdapterView.OnItemClickListener {
    final Book_Fans_Act fansActivity;
    FansItemClickListener(final Book_Fans_Act book_Fans_Act) {
        this.fansActivity = book_Fans_Act;
    }
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // An empty or null userId leads to the login toast. The equals call is made on the
        // literal, so a null userId does not throw.
        if ((!"".equals(fansActivity.userId)) && (fansActivity.userId != null)) {
            Intent intent = new Intent();
            intent.setClass(fansActivity, User_Detail_Act.class);
            intent.putExtra("uid", fansActivity.fans.get(position).getUid());
            intent.putExtra("uname", "用户信息");
            fansActivity.startActivity(intent);
            fansActivity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            return;
        }
        ToastUtil.show(fansActivity, fansActivity.getResources().getString(R.string.login_toast), 0);
    }
}
