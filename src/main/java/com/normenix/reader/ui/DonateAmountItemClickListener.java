/*
 * Turns a tap on the donation amount list into a tier code in sortType and a unit price in
 * exceptionalPrice, shows the price, and refreshes the coin balance. DonateAmountTextWatcher reads
 * the same tier codes with the same prices, and DonateClickListener passes sortType to
 * requestVote, so the three must stay in step.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.ui.adapter.ExceptionalAmountAdapter;

class DonateAmountItemClickListener implements AdapterView.OnItemClickListener {
    final Novel_Detail_Act detailActivity;
    final ExceptionalAmountAdapter adapter;

    DonateAmountItemClickListener(Novel_Detail_Act detailActivity, ExceptionalAmountAdapter adapter) {
        this.detailActivity = detailActivity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry is marked as selected before any branch runs, so the highlight moves
        // even for positions with no tier.
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
        // Position to tier: 0 is t3/100, 1 is t2/1000, 2 is t1/2000, 3 is t7/5000, 4 is t8/10000
        // and 5 is t9/100000. Any other position keeps the previous tier and price.
        if (position == 0) {
            this.detailActivity.sortType = "t3";
            this.detailActivity.exceptionalPrice = "100";
            // Choosing a tier resets exceptionalPrice to a single unit, even if a count has
            // already been entered. The watcher multiplies again only when the text changes.
            this.detailActivity.consumeShowTv.setText(this.detailActivity.exceptionalPrice + "新华币");
        } else if (position == 1) {
            this.detailActivity.sortType = "t2";
            this.detailActivity.exceptionalPrice = "1000";
            this.detailActivity.consumeShowTv.setText(this.detailActivity.exceptionalPrice + "新华币");
        } else if (position == 2) {
            this.detailActivity.sortType = "t1";
            this.detailActivity.exceptionalPrice = "2000";
            this.detailActivity.consumeShowTv.setText(this.detailActivity.exceptionalPrice + "新华币");
        } else if (position == 3) {
            this.detailActivity.sortType = "t7";
            this.detailActivity.exceptionalPrice = "5000";
            this.detailActivity.consumeShowTv.setText(this.detailActivity.exceptionalPrice + "新华币");
        } else if (position == 4) {
            this.detailActivity.sortType = "t8";
            this.detailActivity.exceptionalPrice = "10000";
            this.detailActivity.consumeShowTv.setText(this.detailActivity.exceptionalPrice + "新华币");
        } else if (position == 5) {
            this.detailActivity.sortType = "t9";
            this.detailActivity.exceptionalPrice = "100000";
            this.detailActivity.consumeShowTv.setText(this.detailActivity.exceptionalPrice + "新华币");
        }
        // updateCoinBalance runs on every tap.
        this.detailActivity.updateCoinBalance();
    }
}
