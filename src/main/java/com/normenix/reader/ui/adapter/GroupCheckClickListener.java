/*
 * Handles a tap on a group checkbox. It copies the group's new state to the group and all 20 of
 * its child slots. It then rebuilds the paid selection and totals from scratch by walking every
 * child state of every group. Results go into the adapter's selectedIds and selectedNumbers, the
 * AppContext item and page counts, and the button labels, and the adapter then redraws.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

import com.normenix.reader.AppContext;

import java.util.List;
import java.util.Map;

class GroupCheckClickListener implements View.OnClickListener {

	final DownloadExpandableAdapter adapter;
	final DownloadExpandableAdapter.GroupViewHolder holder;
	final int groupPos;

	GroupCheckClickListener(final DownloadExpandableAdapter adapter,
			DownloadExpandableAdapter.GroupViewHolder holder, int groupPos) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.groupPos = groupPos;
	}

	@Override
	public void onClick(View v) {
		// Checking a group also shows the bottom bar; unchecking leaves the bar as it is.
		if (holder.checkBox.isChecked()) {
			Boolean state = holder.checkBox.isChecked();
			// 更新选择状态
			adapter.groupCheckStates.get(groupPos).put("G_CB", state);
			adapter.setGroupChildrenChecked(groupPos, state);
			adapter.bottomBar.setVisibility(View.VISIBLE);
		} else {
			Boolean state = holder.checkBox.isChecked();
			// 更新选择状态
			adapter.groupCheckStates.get(groupPos).put("G_CB", state);
			adapter.setGroupChildrenChecked(groupPos, state);
		}
		// Both lists are emptied and rebuilt from every child state, so choices made through
		// single chapter boxes are recomputed as well.
		adapter.selectedIds.clear();
		adapter.selectedNumbers.clear();
		int count = 0;
		int currentPage = 0;
		for (int i = 0; i < adapter.groupCount; i++) {// 外层循环控制组
			List<Map<String, Boolean>> cStates = adapter.childCheckStates
					.get(i);
			for (int j = 0; j < cStates.size();) {// 内层循环控制子项
				// The bounds check skips padding slots; with 45 chapters, slots 5 to 19 of the
				// third group have no chapter.
				if ((i * 20 + j) < adapter.chapters.size()
						&& (Boolean) cStates.get(j).get("C_CB")) {
					Integer priceType = adapter.chapters.get(i * 20 + j).getFeeType();
					// Fee type 0 alone is enough to add the chapter number; the id, price and
					// pages also need a price above zero.
					if (priceType == 0) {// 收费
						adapter.selectedNumbers.add(adapter.chapters.get(i * 20
								+ j).getNumber());
					}
					String per = adapter.chapters.get(i * 20 + j).getPrice();
					String onePage = adapter.chapters.get(i * 20 + j).getPages();
					// Example: checked fee-type-0 chapters priced "5" and "0" with pages "3" and
					// "2" give count 5, currentPage 3, one id and two numbers.
					if (Integer.valueOf(per) > 0) {
						if (priceType == 0) {// 收费类型
							int id = adapter.chapters.get(
									i * 20 + j).getId();
							count += Integer.valueOf(per);
							currentPage += Integer.valueOf(onePage);
							adapter.selectedIds.add(id);
						}
					}
				}
				j++;
			}
		}
		// Replaces the totals kept incrementally by OrderChildCheckChangeListener.
		AppContext.itemCount = count;
		AppContext.currentPage = currentPage;
		if (AppContext.itemCount > 0) {// 有收费的章节
			adapter.priceButton.setText("需要" + AppContext.itemCount
					+ "新华币");
			adapter.orderButton.setText("点击订阅");
		} else {// 所选的全是免费章节
			adapter.orderButton.setText("订阅");
			adapter.priceButton.setText("免费");
		}
		adapter.notifyDataSetChanged();
	}

}
