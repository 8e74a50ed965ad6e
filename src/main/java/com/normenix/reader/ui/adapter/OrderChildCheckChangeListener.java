/*
 * Keeps the order totals in step as single chapter checkboxes change. It adds or subtracts the
 * chapter's price and pages in AppContext, and adds or removes its number and id in the adapter's
 * lists. It works incrementally, unlike GroupCheckClickListener, so each change relies on the
 * totals and lists matching the boxes before it. It also records ids in AppContext.selectedIndexes
 * and redraws the adapter.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.normenix.reader.AppContext;

class OrderChildCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final DownloadExpandableAdapter adapter;
	final int groupPos;
	final int childPos;

	OrderChildCheckChangeListener(final DownloadExpandableAdapter adapter, int groupPos, int childPos) {
		super();
		this.adapter = adapter;
		this.groupPos = groupPos;
		this.childPos = childPos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the button's state rather than the isChecked argument; both carry the new state.
		if (buttonView.isChecked()) {
			adapter.bottomBar.setVisibility(View.VISIBLE);
			// Example: with itemCount 0 and currentPage 0, checking a chapter priced "5" with
			// pages "3" gives 5 and 3. The positive-total branch then adds its number and id.
			int count = AppContext.itemCount;
			AppContext.itemCount = count
					+ Integer
							.parseInt((adapter.chapters.get(groupPos * 20
									+ childPos).getPrice()));
			int pages = AppContext.currentPage;
			AppContext.currentPage = pages
					+ Integer
					.parseInt((adapter.chapters.get(groupPos * 20
							+ childPos).getPages()));
			// While the total is positive a paid chapter's id joins selectedIds. At zero only its
			// number is recorded.
			if (AppContext.itemCount > 0) {
				adapter.priceButton.setText("需要" + AppContext.itemCount
						+ "新华币");
				adapter.orderButton.setText("点击订阅");
				adapter.selectedNumbers.add(adapter.chapters.get(groupPos
						* 20 + childPos).getNumber());
				if (Integer.parseInt(adapter.chapters.get(groupPos * 20 + childPos).getPrice()) > 0) {
					adapter.selectedIds
							.add(adapter.chapters.get(groupPos * 20 + childPos).getId());
				}
			} else {
				adapter.priceButton.setText("免费");
				adapter.orderButton.setText("订阅");
				adapter.selectedNumbers.add(adapter.chapters.get(groupPos
						* 20 + childPos).getNumber());
			}
			/** 用于记载哪些章节已经被选中 */
			AppContext.selectedIndexes.add(adapter.chapters.get(groupPos * 20+ childPos).getId());
			adapter.notifyDataSetChanged();
		} else {
			// Price subtraction is skipped when the total is already zero.
			if(AppContext.itemCount > 0) {
				AppContext.itemCount = AppContext.itemCount
						- Integer.parseInt((adapter.chapters.get(groupPos * 20 + childPos).getPrice()));
			}
			// Pages are subtracted unconditionally, unlike the price above.
			AppContext.currentPage = AppContext.currentPage -
					Integer.parseInt((adapter.chapters.get(groupPos * 20 + childPos).getPages()));
			// Both branches remove the number and the id, so unchecking undoes either kind of
			// earlier add.
			if (AppContext.itemCount > 0) {// 有收费的章节
				adapter.priceButton.setText("需要" + AppContext.itemCount
						+ "新华币");
				adapter.orderButton.setText("点击订阅");
				// remove receives an Integer object, so it drops the first equal element rather
				// than removing by index.
				adapter.selectedNumbers.remove(adapter.chapters.get(groupPos
						* 20 + childPos).getNumber());
				adapter.selectedIds
						.remove(adapter.chapters.get(groupPos * 20 + childPos).getId());
			} else {// 所选的全是免费章节
				adapter.priceButton.setText("免费");
				adapter.orderButton.setText("订阅");
				adapter.selectedNumbers.remove(adapter.chapters.get(groupPos
						* 20 + childPos).getNumber());
				adapter.selectedIds
						.remove(adapter.chapters.get(groupPos * 20 + childPos).getId());
			}

			// Also an object removal; it deletes one occurrence of the chapter's id.
			AppContext.selectedIndexes.remove(adapter.chapters.get(groupPos * 20
					+ childPos).getId());

			adapter.notifyDataSetChanged();
		}
	}
}
