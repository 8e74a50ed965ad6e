/*
 * Recomputes the donation total each time the amount text changes. The typed count is multiplied
 * by the unit price of the tier in sortType, shown with the "新华币" suffix, and followed by a
 * coin-balance refresh.
 */
package com.normenix.reader.ui;

import android.text.Editable;
import android.text.TextWatcher;

class DonateAmountTextWatcher implements TextWatcher {
    final Novel_Detail_Act detailActivity;

    DonateAmountTextWatcher(Novel_Detail_Act detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Empty text skips the whole update, so clearing the field keeps the last total on screen.
        if (!"".equals(arg0) && arg0.length() > 0) {
            // The entered count is multiplied by the unit price of the selected tier
            if (this.detailActivity.sortType.equals("t3")) {
                // For example, "3" under t3 gives "300". Integer.valueOf throws on non-digits. The
                // int product wraps: 30000 under t9 is 3,000,000,000, which exceeds
                // Integer.MAX_VALUE and turns negative.
                this.detailActivity.exceptionalPrice = String.valueOf(Integer.valueOf(arg0.toString()).intValue() * 100);
            } else if (this.detailActivity.sortType.equals("t2")) {
                this.detailActivity.exceptionalPrice = String.valueOf(Integer.valueOf(arg0.toString()).intValue() * 1000);
            } else if (this.detailActivity.sortType.equals("t1")) {
                this.detailActivity.exceptionalPrice = String.valueOf(Integer.valueOf(arg0.toString()).intValue() * 2000);
            } else if (this.detailActivity.sortType.equals("t7")) {
                this.detailActivity.exceptionalPrice = String.valueOf(Integer.valueOf(arg0.toString()).intValue() * 5000);
            } else if (this.detailActivity.sortType.equals("t8")) {
                this.detailActivity.exceptionalPrice = String.valueOf(Integer.valueOf(arg0.toString()).intValue() * 10000);
            } else if (this.detailActivity.sortType.equals("t9")) {
                this.detailActivity.exceptionalPrice = String.valueOf(Integer.valueOf(arg0.toString()).intValue() * 100000);
            }
            // With an unrecognised sortType, the label and balance are still refreshed, but with
            // the old price.
            this.detailActivity.consumeShowTv.setText(this.detailActivity.exceptionalPrice + "新华币");
            this.detailActivity.updateCoinBalance();
        }
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
