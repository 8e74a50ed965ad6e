/*
 * Checks the pay-amount grid adapter: each cell's fee, with 0 for the last, other-amount cell, and
 * that only the selected cell gets the highlight colour.
 */
package com.normenix.reader.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.normenix.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmountChoiceAdapterTest {

	private final AmountChoiceAdapter adapter = new AmountChoiceAdapter(RuntimeEnvironment.getApplication());

	@Test
	public void feeIsTheAmountOfTheCellAndOtherAmountHasNone() {
		// The six fixed amounts in cell order, then 0 for the other-amount cell. The count must
		// match the array length too.
		int[] fees = {20, 30, 50, 100, 200, 500, 0};
		assertEquals(fees.length, adapter.getCount());
		for (int i = 0; i < fees.length; i++) {
			assertEquals(fees[i], adapter.getPayFee(i));
		}
	}

	@Test
	public void onlyTheSelectedCellIsHighlighted() {
		// Index 2 is the 50 cell, so its label must read 50 with the currency sign.
		adapter.setSelectedIndex(2);
		TextView picked = (TextView) adapter.getView(2, null, null).findViewById(R.id.money_tv);
		View other = adapter.getView(0, null, null);
		assertEquals("50元", picked.getText().toString());
		// 0xFFF9637E marks the selected cell; unselected cells, such as cell 0, use 0xFF4B4B4B.
		assertEquals(0xFFF9637E, picked.getCurrentTextColor());
		assertEquals(0xFF4B4B4B, ((TextView) other.findViewById(R.id.money_tv)).getCurrentTextColor());
	}
}
