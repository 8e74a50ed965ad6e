/*
 * Shows a chapter list as an expandable list cut into groups of 20, with a checkbox on every
 * chapter row and on every group, and keeps a running price total for the checked chapters. Check
 * state is kept in groupChecks and childChecks, one map per group and one per row slot, and is
 * read back each time a row is drawn. ChildCheckClickListener and ChildCheckChangeListener write
 * into this state and call onChildCheckChanged. That method updates the totals shared through
 * AppContext, the bottom bar buttons and the selectedIds and selectedOrders lists, which callers
 * then read or map between ids and orders. Only the constructor that takes the chapter list sets
 * up chapters and the check state; the other two leave them null.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterDownloadAdapter extends BaseExpandableListAdapter {

	/**
	 * Keys of the per-group and per-row check maps; ChildCheckClickListener writes "C_CB" as a
	 * literal, so the two values must stay equal.
	 */
	private static final String GROUP_CHECK_KEY = "G_CB";
	private static final String CHILD_CHECK_KEY = "C_CB";

	private Context context;
	List<ChapterInfo> chapters;
	/**
	 * Number of groups of 20, rounded up: 45 chapters give 3 groups.
	 */
	int groupCount;

	LinearLayout bottomBar;
	Button priceButton;
	Button actionButton;

	private boolean allChecked = false;
	private boolean showPrices = true;
	/**
	 * Chapter orders of checked priced chapters, in the order they were checked; markPurchased and
	 * getChapterIdsForOrders read this list.
	 */
	ArrayList<Integer> selectedOrders;
	/**
	 * Chapter ids of checked chapters, in the order they were checked; getOrdersForIds maps them
	 * back to orders.
	 */
	ArrayList<Integer> selectedIds;
	List<Map<String, Boolean>> groupChecks;
	List<List<Map<String, Boolean>>> childChecks;

	private List<String> groupTitles;
	private HashMap<String, List<String>> childTitles;
	private String bookId;
	/**
	 * Id of a chapter to check automatically the first time its row is drawn;
	 * ChildCheckChangeListener sets it to null when that chapter is unchecked.
	 */
	String preselectedId;

	class ChildViewHolder {
		CheckBox checkBox;
		TextView priceView;
		TextView nameView;
		TextView headerView;
		TextView originalPriceView;
		RelativeLayout container;
	}

	static class GroupViewHolder {
		CheckBox checkBox;
		CheckBox secondaryCheckBox;
		TextView titleView;
		ImageView arrowView;
	}

	/**
	 * Set once the preselected row has been checked, so that redrawing the row does not add its
	 * price to the total a second time.
	 */
	private boolean preselectedApplied = false;

	public ChapterDownloadAdapter(Context ctx,
			List<String> gData,
			HashMap<String, List<String>> cData) {
		context = ctx;
		groupTitles = gData;
		childTitles = cData;
	}

	/**
	 * Every group gets 20 child maps, even a short last group; getChildrenCount limits how many
	 * rows are shown. With 45 chapters there are 3 groups and 60 maps, and the last group shows 5
	 * rows.
	 */
	public ChapterDownloadAdapter(Context ctx, List<ChapterInfo> cList,
			LinearLayout btm, Button button, Button ma, String id, String chapterId) {
		context = ctx;
		chapters = cList;
		priceButton = button;
		actionButton = ma;
		bottomBar = btm;
		bookId = id;
		preselectedId = chapterId;
		if (cList.size() % 20 == 0) {
			groupCount = cList.size() / 20;
		} else {
			groupCount = cList.size() / 20 + 1;
		}

		groupChecks = new ArrayList<Map<String, Boolean>>();
		childChecks = new ArrayList<List<Map<String, Boolean>>>();

		for (int i = 0; i < groupCount; i++) {

			Map<String, Boolean> gMap = new HashMap<String, Boolean>();
			gMap.put(GROUP_CHECK_KEY, false);
			groupChecks.add(gMap);

			List<Map<String, Boolean>> child = new ArrayList<Map<String, Boolean>>();
			for (int j = 0; j < 20; j++) {
				Map<String, Boolean> cMap = new HashMap<String, Boolean>();
				cMap.put(CHILD_CHECK_KEY, false);
				child.add(cMap);
			}
			childChecks.add(child);
		}

		selectedOrders = new ArrayList<Integer>();
		selectedIds = new ArrayList<Integer>();

	}

	public ChapterDownloadAdapter(Context context) {
		this.context = context;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * A fresh row view is inflated on every call, whatever convertView holds. The chapter is found
	 * at the flat index groupPosition * 20 + childPosition, so group 2, row 3 reads chapters[43].
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		String childText =
				(String) getChild(groupPosition, childPosition);

		ChildViewHolder holder;

		LayoutInflater inflater =
				(LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holder = new ChildViewHolder();
		convertView = inflater.inflate(R.layout.item_child_download, null);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_child_cb);
		holder.priceView = (TextView) convertView.findViewById(R.id.chapter_price_tv);
		holder.nameView = (TextView) convertView.findViewById(R.id.chapter_name_tv);
		holder.headerView = (TextView) convertView.findViewById(R.id.lblListHeader);
		holder.originalPriceView = (TextView) convertView.findViewById(R.id.orgin_price_tv);
		holder.container = (RelativeLayout) convertView.findViewById(R.id.download_main_rl);
		convertView.setTag(holder);

		String chapterId = this.chapters.get(groupPosition * 20 + childPosition).getChapterId().toString();
		// The preselected chapter's map and the totals are updated here by hand. The change
		// listener is not attached until further down, so setChecked at this point does not call
		// onChildCheckChanged.
		if ((preselectedId != null && (preselectedId.equalsIgnoreCase(chapterId))) && !this.preselectedApplied) {
			holder.checkBox.setChecked(true);
			this.childChecks.get(groupPosition).get(childPosition).put(CHILD_CHECK_KEY, holder.checkBox.isChecked());
			onChildCheckChanged(holder.checkBox, true, groupPosition, childPosition);
			preselectedApplied = true;
		}

		// free and hasBuy choose the price label. free 0 with "0" shows the price with the coin
		// suffix, free 1 with "0" shows "免费", and free 0 with "1" shows "已购买" in a fixed green.
		// Any other combination leaves the label as it was inflated.
		Integer free = chapters.get(groupPosition * 20 + childPosition).getFree();
		String hasBuy = chapters.get(groupPosition * 20 + childPosition).getHasBuy();

		// -----现在收费---------
		if (free == 0 && ("0".equals(hasBuy))) {
			String coin = chapters.get(groupPosition * 20 + childPosition).getPrice();
			holder.priceView.setText(coin + "新华币");

		} else if (free == 1 && ("0".equals(hasBuy))) {// --------免费----------
			holder.priceView.setText("免费");
		} else if (free == 0 && ("1".equals(hasBuy))) {// ---------已购买--------
			holder.priceView.setText("已购买");
			holder.priceView.setTextColor(0xFF008000);
		}

		holder.nameView.setText(chapters.get(groupPosition * 20 + childPosition).getChapterName());
		if ("".equals(chapters.get(groupPosition * 20 + childPosition).getPrice())) {
		}
		String header = chapters.get(groupPosition * 20 + childPosition).getChapterOrder().toString();
		holder.headerView.setText(header);

		// The checked state is restored from childChecks before the listeners are set, so
		// restoring it does not count the chapter's price again.
		holder.checkBox.setChecked(childChecks.get(groupPosition).get(childPosition).get(CHILD_CHECK_KEY));

		// The click listener copies the new state into childChecks, and the change listener
		// updates the totals and the selection lists.
		holder.checkBox.setOnClickListener(new ChildCheckClickListener(this, groupPosition, childPosition, holder));

		holder.checkBox.setOnCheckedChangeListener(new ChildCheckChangeListener(this, groupPosition, childPosition, chapterId));

		return convertView;
	}

	/**
	 * Checking a chapter adds its price to AppContext.itemCount and its page count to
	 * AppContext.currentPage. Unchecking subtracts them, but only while itemCount is positive. A
	 * value that does not parse sets the total to 1. For example, a total of 5 becomes 8 when a
	 * chapter priced "3" is checked, and the price button then reads "需要8新华币" with "点击购买" on the
	 * action button. Both branches end with notifyDataSetChanged, which redraws the rows.
	 */
	final void onChildCheckChanged(CompoundButton cb, boolean useEditable, int groupPos, int childPos) {
		if (cb.isChecked() == true) {
			bottomBar.setVisibility(View.VISIBLE);
			try {
				AppContext.itemCount = AppContext.itemCount + Integer.parseInt(chapters.get(groupPos * 20 + childPos).getPrice());
			} catch (NumberFormatException e) {
				AppContext.itemCount = 1;
				ToastUtil.show(context, "金额计算异常!", 0);
				e.printStackTrace();
			}
			try {
				AppContext.currentPage = AppContext.currentPage + Integer.parseInt(chapters.get(groupPos * 20 + childPos).getPageCount());
			} catch (NumberFormatException e) {
				AppContext.currentPage = 1;
				e.printStackTrace();
			}

			// The order of a priced chapter is recorded only while the total is positive. At zero
			// only the id is added and the button reads 下载.
			if (AppContext.itemCount > 0) {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("点击购买");
				selectedIds.add(chapters.get(groupPos * 20 + childPos).getChapterId());
				// Chapters priced "0" never enter selectedOrders, so that list holds only priced
				// chapters.
				if (!"0".equals(chapters.get(groupPos * 20 + childPos).getPrice())) {
					selectedOrders.add(chapters.get(groupPos * 20 + childPos).getChapterOrder());
				}

			} else {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("下载");
				selectedIds.add(chapters.get(groupPos * 20 + childPos).getChapterId());
			}
			// The id also goes into AppContext.selectedIndexes, a list shared outside this
			// adapter.
			AppContext.selectedIndexes.add(chapters.get(groupPos * 20 + childPos).getChapterId());

			notifyDataSetChanged();
		} else {
			try {
				if (AppContext.itemCount > 0) {
					AppContext.itemCount = AppContext.itemCount - Integer.parseInt(chapters.get(groupPos * 20 + childPos).getPrice());
				}

			} catch (NumberFormatException e) {
				AppContext.itemCount = 1;
				e.printStackTrace();
			}
			try {
				if (AppContext.itemCount > 0) {
					AppContext.currentPage = AppContext.currentPage - Integer.parseInt(chapters.get(groupPos * 20 + childPos).getPageCount());
				}
			} catch (NumberFormatException e) {
				AppContext.currentPage = 1;
				e.printStackTrace();
			}
			if (AppContext.itemCount > 0) {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("点击购买");
				// remove is passed an Integer object, so it deletes the first equal entry and does
				// nothing if the entry is missing.
				selectedIds.remove(chapters.get(groupPos * 20 + childPos).getChapterId());
				selectedOrders.remove(chapters.get(groupPos * 20 + childPos).getChapterOrder());

			} else {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("下载");
				selectedIds.remove(chapters.get(groupPos * 20 + childPos).getChapterId());
				selectedOrders.remove(chapters.get(groupPos * 20 + childPos).getChapterOrder());
			}
			AppContext.selectedIndexes.remove(chapters.get(groupPos * 20 + childPos).getChapterId());

			notifyDataSetChanged();
		}
	}

	/**
	 * Only the last group can hold fewer than 20 rows: with 45 chapters group 2 has 5, and with 40
	 * chapters every group has 20.
	 */
	public int getChildrenCount(int groupPosition) {
		return (groupCount - 1 == groupPosition// 判断是不是最后一个Group
				&& (chapters.size() % 20 != 0)) ?
				chapters.size() % 20 : 20;
	}

	public Object getGroup(int groupPosition) {
		return null;

	}

	public int getGroupCount() {
		return groupCount;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Group views are reused through their tag, unlike child rows. The title is the chapter range:
	 * group 1 of 45 chapters reads "第21章-第40章", and the last group ends at chapters.size(), as in
	 * "第41章-第45章".
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		String groupText = (String) getGroup(groupPosition);
		if (convertView == null) {
			holder = new GroupViewHolder();
			LayoutInflater inflater =
					(LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_group_download, null);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.group_iv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_parent_cb);
			holder.titleView = (TextView) convertView.findViewById(R.id.lblListHeader);
			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		if (isExpanded) {
			holder.arrowView.setBackgroundResource(R.drawable.deepgreyuparrow);
		} else {
			holder.arrowView
					.setBackgroundResource(R.drawable.deepgreydown_arrow);
		}
		StringBuffer buffer = new StringBuffer();
		if (groupPosition == (getGroupCount() - 1)) {

			buffer.append("第").append((groupPosition * 20 + 1)).append("章")
					.append("-第").append(chapters.size()).append("章");
		} else {
			buffer.append("第").append((groupPosition * 20 + 1)).append("章")
					.append("-第").append(((groupPosition + 1) * 20))
					.append("章");
		}
		holder.titleView.setText(buffer.toString());

		holder.checkBox.setChecked(groupChecks.get(groupPosition).get(GROUP_CHECK_KEY));

		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, holder, groupPosition));

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only the check maps change here. The totals and the selected lists stay as they were,
	 * because the rows are redrawn before their change listeners are attached.
	 */
	public void selectAll() {
		setAllChecked(true);
		notifyDataSetChanged();
	}

	public void deselectAll() {
		setAllChecked(false);
		notifyDataSetChanged();
	}

	/**
	 * Covers all 20 maps of the group, including the unused slots of a short last group.
	 */
	final void setGroupChildrenChecked(int groupPos, Boolean check) {
		for (int childPos = 0; childPos < childChecks.get(groupPos).size(); childPos++) {
			childChecks.get(groupPos).get(childPos).put(CHILD_CHECK_KEY, check);
		}
	}

	private void setAllChecked(Boolean check) {
		for (int groupPos = 0; groupPos < groupCount; groupPos++) {
			groupChecks.get(groupPos).put(GROUP_CHECK_KEY, check);
			setGroupChildrenChecked(groupPos, check);
		}
	}

	public ArrayList<Integer> getSelectedOrders() {
		return selectedOrders;
	}

	/**
	 * For each selected order, scans every chapter and adds the id of each chapter with that
	 * order, so the result follows the order of selectedOrders.
	 */
	public ArrayList<Integer> getChapterIdsForOrders() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		int[] ords = new int[selectedOrders.size()];
		for (int ii = 0; ii < selectedOrders.size(); ii++) {
			ords[ii] = Integer.valueOf(selectedOrders.get(ii));
			for (int jj = 0; jj < chapters.size(); jj++) {
				if (ords[ii] == Integer.valueOf(chapters.get(jj).getChapterOrder())) {
					idList.add(chapters.get(jj).getChapterId());
				}
			}
		}
		return idList;
	}

	public ArrayList<Integer> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Inverse of getChapterIdsForOrders: for each selected id, adds the order of every chapter
	 * with that id.
	 */
	public ArrayList<Integer> getOrdersForIds() {
		ArrayList<Integer> ords = new ArrayList<Integer>();
		int[] ids = new int[selectedIds.size()];
		for (int ii = 0; ii < selectedIds.size(); ii++) {
			ids[ii] = Integer.valueOf(selectedIds.get(ii));
			for (int jj = 0; jj < chapters.size(); jj++) {
				if (ids[ii] == Integer.valueOf(chapters.get(jj).getChapterId())) {
					ords.add(chapters.get(jj).getChapterOrder());
				}
			}
		}
		return ords;
	}

	/**
	 * 将已选章节的两个收费字段重置为 "0"
	 */
	public void markPurchased() {
		// Each selected order is matched to the first chapter with an equal order, and break stops
		// the scan there.
		if (selectedOrders != null) {
			for (int cc = 0; cc < selectedOrders.size(); cc++) {
				for (int ii = 0; ii < chapters.size(); ii++) {
					if (selectedOrders.get(cc).equals(chapters.get(ii).getChapterOrder())) {
						chapters.get(ii).setCoinCost("0");
						chapters.get(ii).setChargeState("0");
						break;
					}
				}
			}
		}
	}
}
