package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a card type marks that position selected and redraws the list.
 */
class PrepaidCardSelectListener implements AdapterView.OnItemClickListener {

    final Mobile_Phone_Prepaid_Card_Act activity;

    PrepaidCardSelectListener(Mobile_Phone_Prepaid_Card_Act mobile_phone_prepaid_card_act) {
        activity = mobile_phone_prepaid_card_act;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.rechargeWayAdapter.setSelectedPosition(i);
        activity.rechargeWayAdapter.notifyDataSetChanged();
        // 0 is View.VISIBLE. The amount area appears once any card type is chosen.
        activity.moneyChoiceLayout.setVisibility(0);
    }
}
