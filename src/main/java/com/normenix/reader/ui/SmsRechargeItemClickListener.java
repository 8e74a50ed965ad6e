/*
 * Marks the tapped row as selected in smsAdapter, then calls notifyDataSetChanged so the rows
 * redraw to show the new selection.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

class SmsRechargeItemClickListener implements AdapterView.OnItemClickListener {

    final SMS_Recharge_Act activity;

    SmsRechargeItemClickListener(SMS_Recharge_Act act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.smsAdapter.setSelectedPosition(position);
        activity.smsAdapter.notifyDataSetChanged();
    }
}
