/*
 * Marks the tapped option as selected in moneyAdapter, then calls notifyDataSetChanged so the rows
 * redraw to show the new selection.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

class SmsRechargeOptionClickListener implements AdapterView.OnItemClickListener {

    final SMS_Recharge_Act activity;

    SmsRechargeOptionClickListener(SMS_Recharge_Act act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.moneyAdapter.setSelectedPosition(position);
        activity.moneyAdapter.notifyDataSetChanged();
    }
}
