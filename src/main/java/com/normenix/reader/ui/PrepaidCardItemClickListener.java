package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping an amount marks that position selected. The list is then redrawn to show the new
 * selection.
 */
class PrepaidCardItemClickListener implements AdapterView.OnItemClickListener {

    final Mobile_Phone_Prepaid_Card_Act activity;

    PrepaidCardItemClickListener(Mobile_Phone_Prepaid_Card_Act mobile_phone_prepaid_card_act) {
        activity = mobile_phone_prepaid_card_act;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.moneyChoiceAdapter.setSelectedPosition(i);
        activity.moneyChoiceAdapter.notifyDataSetChanged();
    }
}
