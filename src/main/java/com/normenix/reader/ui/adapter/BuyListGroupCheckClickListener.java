/*
 * Click listener for a group checkbox. It writes the group's new state into groupChecks and sets
 * every child flag of that group to match. It then rebuilds the adapter's selected chapter and
 * order id lists, and the two price totals, by scanning all child flags of all groups. The totals
 * go into AppContext.itemCount and AppContext.currentPage, set the texts of the adapter's two
 * buttons, and the list is redrawn.
 */
package com.normenix.reader.ui.adapter;

import android.view.View;

import com.normenix.reader.AppContext;

import java.util.List;
import java.util.Map;

final class BuyListGroupCheckClickListener implements View.OnClickListener {

	final DownloadChapterAdapter adapter;
	final DownloadChapterAdapter.GroupViewHolder holder;
	final int groupPosition;

	BuyListGroupCheckClickListener(DownloadChapterAdapter adapter, DownloadChapterAdapter.GroupViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		groupPosition = position;
	}

	public void onClick(View v) {
		boolean isChecked;
		// 判断是不是父控件全选的情况
		if (holder.groupCheckBox.isChecked()) {

			isChecked = holder.groupCheckBox.isChecked();
			// 首先改变父
			adapter.groupChecks.get(groupPosition).put("G_CB", isChecked);
			// 全选反选其下的子节点
			adapter.setChildrenChecked(groupPosition, isChecked);
			// Only a checked group shows the bottom bar; unchecking a group leaves its visibility
			// as it was.
			adapter.bottomBar.setVisibility(View.VISIBLE);
		} else {
			isChecked = holder.groupCheckBox.isChecked();
			// 首先改变父
			adapter.groupChecks.get(groupPosition).put("G_CB", isChecked);
			// 全选反选其下的子节点
			adapter.setChildrenChecked(groupPosition, isChecked);

		}
		// 清空选中项对应的orderIds
		adapter.selectedOrderIds.clear();
		// Both lists are rebuilt from scratch, so entries added earlier by single child taps are
		// dropped and recomputed from the flags.
		adapter.selectedChapterIds.clear();
		int totalPrice = 0;
		int totalOriginalPrice = 0;
		// 重新计算选中项的并集
		for (int g = 0; g < adapter.groupCount; ++g) {
			List<Map<String, Boolean>> childs = adapter.childChecks.get(g);
			for (int c = 0; c < childs.size(); ++c) {
				// Group g covers chapters g*20 to g*20+19, but every group holds 20 flags. This
				// bound skips flags past the end of chapters; for example, with 45 chapters, flags
				// 5 to 19 of group 2 are skipped.
				if (((g * 20) + c) < adapter.chapters.size()) {

					Boolean b = childs.get(c).get("C_CB");
					if (b) {
						Integer flag = adapter.chapters.get(g * 20 + c).getFreeFlag();
						if (flag == 0) {
							// 用于显示需要购买的章节
							adapter.selectedChapterIds.add(adapter.chapters.get(g * 20
									+ c).getChapterId());
						}
						String price = adapter.chapters.get(g * 20 + c).getPrice();
						String originalPrice = adapter.chapters.get(g * 20 + c)
								.getOriginalPrice();
						// Only chapters with a positive price and freeFlag 0 add to the totals and
						// the order ids. Integer.valueOf throws NumberFormatException on a
						// non-numeric price.
						if (Integer.valueOf(price) > 0) {
							if (flag == 0) {
								int orderId = adapter.chapters.get(g * 20
										+ c).getOrderId();
								totalPrice = totalPrice + Integer.valueOf(price);
								totalOriginalPrice = totalOriginalPrice
										+ Integer.valueOf(originalPrice);
								adapter.selectedOrderIds.add(orderId);
							}

						}
					}
				}
			}

		}

		AppContext.itemCount = totalPrice;
		AppContext.currentPage = totalOriginalPrice;
		if (AppContext.itemCount > 0) {
			adapter.priceButton.setText("需要" + AppContext.itemCount + "新华币");
			adapter.actionButton.setText("点击购买");
		} else {
			adapter.actionButton.setText("购买");
			adapter.priceButton.setText("免费");
		}

		adapter.notifyDataSetChanged();
	}

}
