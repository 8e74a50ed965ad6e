/*
 * Opens User_Detail_Act for a tapped user in the tyrants list, passing that user's uid and
 * username. This happens only when the activity's own uid is set.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class LocalTyrantsItemClickListener implements AdapterView.OnItemClickListener {

    final Local_ListTyrants_Act activity;

    LocalTyrantsItemClickListener(Local_ListTyrants_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int _position,
                            long id) {
        // An empty or null uid shows the login toast instead. The empty check puts the constant
        // first, so a null uid does not throw there and is caught by the null check.
        if (!"".equals(activity.uid) && activity.uid != null) {
            Intent intent = new Intent();
            intent.setClass(activity, User_Detail_Act.class);
            intent.putExtra("uid", activity.tyrantList.get(_position).getUid());
            intent.putExtra("uname", activity.tyrantList.get(_position).getUsername());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.tran_next_in,
                    R.anim.tran_next_out);
        } else {
            ToastUtil.show(activity, activity.getResources()
                    .getString(R.string.login_toast), Toast.LENGTH_SHORT);
        }
    }
}
