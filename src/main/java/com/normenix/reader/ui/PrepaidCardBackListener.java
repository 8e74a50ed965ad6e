/*
 * Closes Mobile_Phone_Prepaid_Card_Act on a click and, directly after finish(), swaps in the
 * tran_pre_in and tran_pre_out exit animations.
 */
package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.R;

class PrepaidCardBackListener implements View.OnClickListener {

    final Mobile_Phone_Prepaid_Card_Act activity;

    PrepaidCardBackListener(Mobile_Phone_Prepaid_Card_Act mobile_phone_prepaid_card_act) {
        activity = mobile_phone_prepaid_card_act;
    }

    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }
}
