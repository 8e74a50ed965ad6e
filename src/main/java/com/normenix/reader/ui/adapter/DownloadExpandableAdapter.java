/*
 * Shows a book's chapters as an expandable list in blocks of 20, with a checkbox for each group
 * and each chapter, and tracks which chapters are chosen for ordering. Check state sits in
 * groupCheckStates and childCheckStates, indexed by group and by slot within the group. A slot
 * maps to the chapters index groupPosition * 20 + childPosition. GroupCheckClickListener and
 * OrderChildCheckChangeListener write these maps plus selectedIds and selectedNumbers, relabel the
 * price and order buttons, and call notifyDataSetChanged. Only the constructor taking chapters and
 * buttons builds this state; the other two leave it unset.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ChapterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节下载列表的 ExpandableListAdapter<br>
 * 每组显示20章，如第1章到第20章，第21章到第40章以此类推
 */
public class DownloadExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Package-private so the listener classes in this package can read chapters and update the
	 * bottom bar and buttons directly.
	 */
	List<ChapterInfo> chapters;
	LinearLayout bottomBar;
	Button priceButton;
	Button orderButton;
	/** 组的数量 */
	int groupCount;
	private String novelId;
	private boolean showCheckboxes = false;
	private boolean enabled = true;
	/** 保存组Checkbox的选中状态 */
	List<Map<String, Boolean>> groupCheckStates;

	/** 保存子项Checkbox的选中状态 */
	List<List<Map<String, Boolean>>> childCheckStates;
    /**被选中的分页*/
	ArrayList<Integer> selectedIds;
	/** 被选中的编号 */
	ArrayList<Integer> selectedNumbers;
	/**
	 * Each state map holds one entry under one of these keys. The listeners use the literal
	 * strings "G_CB" and "C_CB", so the keys and those literals must stay equal.
	 */
	private static final String GROUP_CB_KEY = "G_CB";
	private static final String CHILD_CB_KEY = "C_CB";
	private List<String> groupTitles;
	private HashMap<String, List<String>> childTitlesMap;

	public DownloadExpandableAdapter(Context context) {
		this.context = context;
	}

	public DownloadExpandableAdapter(Context context,
			List<ChapterInfo> chapters, LinearLayout bottomBar,
			Button priceButton, Button orderButton, String novelId) {
		this.context = context;
		this.chapters = chapters;
		this.priceButton = priceButton;
		this.orderButton = orderButton;
		this.bottomBar = bottomBar;
		this.novelId = novelId;
		// Ceiling division by 20. For example, 45 chapters gives 45 / 20 = 2 with remainder 5, so
		// 3 groups; 40 chapters gives exactly 2; an empty list gives 0.
		if (chapters.size() % 20 == 0) {// 章节显示20章为一组
			groupCount = (chapters.size() / 20);
		} else {
			groupCount = (chapters.size() / 20 + 1);
		}
		groupCheckStates = new ArrayList<Map<String, Boolean>>();
		childCheckStates = new ArrayList<List<Map<String, Boolean>>>();
		// Every group, including a short last one, gets 20 child states, so some slots have no
		// chapter behind them; GroupCheckClickListener skips those with a bounds check.
		for (int i = 0; i < groupCount; i++) {
			Map<String, Boolean> gId = new HashMap<String, Boolean>();
			gId.put(GROUP_CB_KEY, false);
			groupCheckStates.add(gId);
			List<Map<String, Boolean>> cStates = new ArrayList<Map<String, Boolean>>();
			for (int j = 0; j < 20; j++) {
				Map<String, Boolean> cId = new HashMap<String, Boolean>();
				cId.put(CHILD_CB_KEY, false);
				cStates.add(cId);
			}
			childCheckStates.add(cStates);
		}
		selectedIds = new ArrayList<Integer>();
		selectedNumbers = new ArrayList<Integer>();
	}

	/**
	 * Stores only the titles; chapters, groupCount and the check-state lists stay unset with this
	 * constructor.
	 */
	public DownloadExpandableAdapter(Context context,
			List<String> groupTitles, HashMap<String, List<String>> childTitlesMap) {
		this.context = context;
		this.groupTitles = groupTitles;
		this.childTitlesMap = childTitlesMap;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final String childTitle = (String) getChild(groupPosition,
				childPosition);
		// A new holder and row are built on every call, so each child row gets a fresh CheckBox
		// and listeners bound to its own positions.
		final ChildViewHolder childHolder = new ChildViewHolder();
		convertView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_child_download, null);
		childHolder.checkBox = (CheckBox) convertView
				.findViewById(R.id.check_child_cb);
		childHolder.priceTv = (TextView) convertView
				.findViewById(R.id.chapter_price_tv);
		childHolder.nameTv = (TextView) convertView
				.findViewById(R.id.chapter_name_tv);
		childHolder.headerTv = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		childHolder.originPriceTv = (TextView) convertView.findViewById(R.id.orgin_price_tv);
		childHolder.rowRl = (RelativeLayout) convertView.findViewById(R.id.download_main_rl);
		convertView.setTag(childHolder);
		// priceType is unboxed in the comparisons below. Matching price type and bought state show
		// a price, free, or bought label; any other combination leaves the inflated text
		// unchanged.
		Integer priceType = chapters.get(groupPosition * 20 + childPosition).getPriceType();
		String bought = chapters.get(
				groupPosition * 20 + childPosition).getIsBought();
		
		if (priceType == 0&&"0".equals(bought)) {// VIP类型
			String price = chapters.get(groupPosition * 20 + childPosition)
					.getPrice();
			childHolder.priceTv
					.setText(price + "新华币");
		} else if (priceType == 1&&"0".equals(bought)) {// free类型
			childHolder.priceTv.setText("免费");
		}else if(priceType == 0&&"1".equals(bought)){//已购买
			childHolder.priceTv.setText("已购买");
			childHolder.priceTv.setTextColor(Color.rgb(0x00, 0x80, 0x00));
		}
		childHolder.nameTv.setText(chapters.get(
				groupPosition * 20 + childPosition).getName());
		if("".equals(chapters.get(groupPosition * 20 + childPosition).getPrice())){
			
		}
		String num = chapters.get(groupPosition * 20 + childPosition)
	 			.getId().toString();
		childHolder.headerTv.setText(num);
		// Restored before the listeners are attached, so this setChecked does not fire
		// OrderChildCheckChangeListener.
		childHolder.checkBox.setChecked(childCheckStates.get(groupPosition)
				.get(childPosition).get(CHILD_CB_KEY));
		
		// A tap toggles the box, which fires the change listener; the click listener then runs.
		// Both are bound to this row's group and child positions.
		childHolder.checkBox
				.setOnClickListener(new  OrderChildCheckClickListener(this, groupPosition, childPosition,
						childHolder));
		childHolder.checkBox
				.setOnCheckedChangeListener(new  OrderChildCheckChangeListener(this, groupPosition, childPosition));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The last group holds the remainder: for 45 chapters, group 2 has 45 % 20 = 5 children,
		// while a full final group keeps 20.
		int count = 20;
		if ((groupCount - 1) == groupPosition && chapters.size() % 20 != 0)
			count = chapters.size() % 20;
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupTitle = (String) getGroup(groupPosition);
		GroupViewHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_group_download, null);
			groupHolder.iconIv = (ImageView) convertView
					.findViewById(R.id.group_iv);
			groupHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_parent_cb);
			groupHolder.headerTv = (TextView) convertView
					.findViewById(R.id.lblListHeader);
			convertView.setTag(groupHolder);

		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		if (isExpanded) {
			groupHolder.iconIv.setBackgroundResource(R.drawable.deepgreyuparrow);
		} else {
			groupHolder.iconIv.setBackgroundResource(R.drawable.deepgreydown_arrow);
		}
		StringBuffer sb = new StringBuffer();
		// The last group's header ends at chapters.size(), for example "41-45" for 45 chapters;
		// other groups end at (groupPosition + 1) * 20.
		if (groupPosition == getGroupCount() - 1) {
			sb.append("第").append(groupPosition * 20+1)
					.append("章").append("-")
					.append("第").append(chapters.size()).append("章");
		} else {
			sb.append("第").append(groupPosition * 20+1)
					.append("章").append("-").append("第")
					.append((groupPosition + 1) * 20).append("章");
		}

		groupHolder.headerTv.setText(sb.toString());
		// setChecked does not fire the click listener, so restoring the saved state here does not
		// recompute totals.
		groupHolder.checkBox.setChecked(groupCheckStates.get(groupPosition)
				.get(GROUP_CB_KEY));
		// A fresh listener is set on every bind because a recycled group row may have been bound
		// to another group.
		groupHolder.checkBox
				.setOnClickListener(new GroupCheckClickListener(this, groupHolder, groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/** 全选 */
	public void selectAll() {
		// Only the check-state maps change; selectedIds, selectedNumbers and the AppContext totals
		// keep their previous values.
		setAllChecked(true);
		notifyDataSetChanged();
	}

	/** 取消全选 */
	public void clearSelection() {
		setAllChecked(false);
		notifyDataSetChanged();
	}

	/** 设置指定组的所有子项Checkbox都处于指定的状态 */
	final void setGroupChildrenChecked(int gPosition, Boolean state) {
		for (int i = 0; i < childCheckStates.get(gPosition).size(); i++) {
			childCheckStates.get(gPosition).get(i).put(CHILD_CB_KEY, state);
		}
	}

	private void setAllChecked(Boolean isChecked) {
		for (int i = 0; i < groupCount; i++) {
			groupCheckStates.get(i).put(GROUP_CB_KEY, isChecked);
			setGroupChildrenChecked(i, isChecked);
		}
	}

	/**
	 * Returns the live list that the listeners keep changing, not a snapshot.
	 */
	public ArrayList<Integer> getOrderChapters() {
		return selectedIds;
	}
	
	/** 根据选的分页编号获得现实的章节编号*/
	public ArrayList<Integer> getOrderPositions() {
		// Maps each selected id back to its chapter number by scanning every chapter. An id shared
		// by several chapters adds each of their numbers.
		ArrayList<Integer> selectedNumbers = new ArrayList<Integer>();
		int[] ids = new int[this.selectedIds.size()];
		for (int i = 0; i < this.selectedIds.size(); i++) {
			ids[i] = this.selectedIds.get(i);
			for (int j = 0; j < this.chapters.size(); j++) {
				if (ids[i] == this.chapters.get(j).getId().intValue()) {
					selectedNumbers.add(this.chapters.get(j).getNumber());
				}
			}
		}
		return selectedNumbers;
	}
	
	public ArrayList<Integer> getSelectedChapters() {
		return selectedNumbers;
	}
	
	/** 根据选的编号获得分页编号*/
	public ArrayList<Integer> getDownloadChapters() {
		// The reverse of getOrderPositions: it maps numbers to ids. The local list shadows the
		// field, which is read through this.
		ArrayList<Integer> selectedNumbers = new ArrayList<Integer>();
		int[] ids = new int[this.selectedNumbers.size()];
		for (int i = 0; i < this.selectedNumbers.size(); i++) {
			ids[i] = this.selectedNumbers.get(i);
			for (int j = 0; j < this.chapters.size(); j++) {
				if (ids[i] == this.chapters.get(j).getNumber().intValue()) {
					selectedNumbers.add(this.chapters.get(j).getId());
				}
			}
			
		}
		return selectedNumbers;
	}
	
	/**
	 * 设置所有段落处于不选状态
	 */
	public void refreshPurchased() {
		// For each selected id, resets the select and check state of the first chapter with that
		// id and stops scanning; chapters with null ids are skipped.
		if (selectedIds != null) {
			for (int j = 0; j < selectedIds.size(); j++) {
				for (int i = 0; i < chapters.size(); i++) {
					Integer id = chapters.get(i).getId();
					if (id != null && id.equals(selectedIds.get(j))) {
						chapters.get(i).setSelectState("0");
						chapters.get(i).setCheckState("0");
						break;
					}
				}
			}

		}
	}

	static class GroupViewHolder {
		ImageView iconIv;
		TextView headerTv;
		CheckBox checkBox;
		CheckBox otherCheckBox;
	}

	class ChildViewHolder {
		TextView priceTv;
		TextView nameTv;
		TextView headerTv;
		CheckBox checkBox;
		TextView originPriceTv;
		RelativeLayout rowRl;
	}

}
