/*
 * Expandable list adapter that splits a chapter list into groups of 20 for picking chapters to buy
 * or download. Selection state lives in groupChecks and childChecks, indexed by group and child,
 * and a chapter's index in chapters is always group * 20 + child. Listeners attached in
 * getChildView and getGroupView write those flags and either call onChildChecked or recompute
 * everything. Both paths keep the price sums in AppContext.itemCount and AppContext.currentPage
 * and the selected id lists, and update the bottom bar and its buttons. Only the constructor that
 * takes the chapter list sets up this state.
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
import android.widget.Toast;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ChapterInfo;
import com.normenix.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节下载
 */
public class DownloadChapterAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groupNames;

	private HashMap<String, List<String>> childrenMap;
	private static final String GROUP_CHECK_KEY = "G_CB";
	private static final String CHILD_CHECK_KEY = "C_CB";
	private boolean allSelected = false;
	private boolean showPrice = true;

	/**
	 * Set once the preselected chapter has been ticked. Later redraws of that row then keep
	 * whatever the user chose instead of forcing it checked again.
	 */
	private boolean autoChecked = false;

	/**
	 * Supplied by the caller and written directly both here and by BuyListGroupCheckClickListener.
	 */
	LinearLayout bottomBar;
	Button actionButton;
	Button priceButton;

	// 数据
	List<ChapterInfo> chapters;
	// 组数
	int groupCount;
	// 组节点是否选中
	List<Map<String, Boolean>> groupChecks;
	// 子节点是否选中
	List<List<Map<String, Boolean>>> childChecks;
	// 被选中数据的订单ID 集合
	ArrayList<Integer> selectedOrderIds;
	// 被选中的章节ID集合
	ArrayList<Integer> selectedChapterIds;
	/**
	 * Chapter id given at construction. getChildView ticks the matching row on its first display,
	 * and ChildCheckedChangeListener sets this to null when that row is unchecked.
	 */
	String selectedChapterId;

	private String chapterTitle;

	/**
	 * Sets only the context; chapters and the selection lists stay null.
	 */
	public DownloadChapterAdapter(Context c) {
		context = c;
	}

	/**
	 * Stores group names and a child map, but chapters and the selection lists stay null.
	 */
	public DownloadChapterAdapter(Context c, List<String> parentData,
			HashMap<String, List<String>> childData) {
		context = c;
		groupNames = parentData;
		childrenMap = childData;
	}

	public DownloadChapterAdapter(Context c, List<ChapterInfo> chapterList,
			LinearLayout bottom, Button price, Button action, String title,
			String chapterId) {
		context = c;
		chapters = chapterList;
		priceButton = price;
		actionButton = action;
		bottomBar = bottom;
		chapterTitle = title;
		selectedChapterId = chapterId;

		// 组数
		if (chapters.size() % 20 == 0) {
			groupCount = chapters.size() / 20;
		} else {
			groupCount = chapters.size() / 20 + 1;
		}
		// 初始化集合和状态
		groupChecks = new ArrayList<Map<String, Boolean>>();
		childChecks = new ArrayList<List<Map<String, Boolean>>>();
		for (int g = 0; g < groupCount; ++g) {
			// 初始化父节点数据
			Map<String, Boolean> tempGroupMap = new HashMap<String, Boolean>();
			// 初始化父节点的状态
			tempGroupMap.put(GROUP_CHECK_KEY, false);
			// 添加到集合中，每一个child 都是一个Map<String, Boolean> 对象
			groupChecks.add(tempGroupMap);

			// 初始化子节点数据
			List<Map<String, Boolean>> tempChildList = new ArrayList<Map<String, Boolean>>();
			// Every group, the last one included, gets 20 child flags. getChildrenCount and the
			// bound in the group listener keep the extra flags of a partial last group out of use.
			for (int j = 0; j < 20; ++j) {
				// 初始化子节点数据
				Map<String, Boolean> tempChildMap = new HashMap<String, Boolean>();
				tempChildMap.put(CHILD_CHECK_KEY, false);
				tempChildList.add(tempChildMap);
			}
			childChecks.add(tempChildList);
		}

		// For an empty chapter list, groupCount is 0 and these lists are the only selection state
		// built.
		selectedOrderIds = new ArrayList<Integer>();
		selectedChapterIds = new ArrayList<Integer>();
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
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final String children = (String) getChild(groupPosition, childPosition);
		ChildViewHolder holder = new ChildViewHolder();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so each child row
		// starts with fresh views and no listeners.
		convertView = inflater.inflate(R.layout.item_child_download, null);
		holder.checkBox = (CheckBox) convertView
				.findViewById(R.id.check_child_cb);
		holder.priceView = (TextView) convertView
				.findViewById(R.id.chapter_price_tv);
		holder.chapterNameView = (TextView) convertView
				.findViewById(R.id.chapter_name_tv);
		holder.headerView = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		holder.originPriceView = (TextView) convertView
				.findViewById(R.id.orgin_price_tv);
		holder.downloadRow = (RelativeLayout) convertView
				.findViewById(R.id.download_main_rl);
		convertView.setTag(holder);
		String chapterId = chapters.get(groupPosition * 20 + childPosition)
				.getChapterId().toString();

		// 章节是否免费的标记
		Integer freeFlag = chapters.get(groupPosition * 20 + childPosition)
				.getChapterType();
		// 章节是否已购买
		String price = chapters.get(groupPosition * 20 + childPosition)
				.getPurchased();
		// The text follows chapter type and purchased flag. Type 0 and not purchased shows the
		// price. Type 1 and not purchased shows free. Type 0 and purchased shows purchased in
		// another color. Any other combination keeps the layout's default text.
		if (freeFlag == 0 && "0".equals(price)) {
			holder.priceView.setText(chapters.get(groupPosition * 20
					+ childPosition).getPrice()
					+ "新华币");
		} else if (freeFlag == 1 && "0".equals(price)) {
			holder.priceView.setText("免费");
		} else if (freeFlag == 0 && "1".equals(price)) {
			holder.priceView.setText("已购买");
			holder.priceView.setTextColor(0xff008000);
		}
		holder.chapterNameView.setText(chapters.get(groupPosition * 20
				+ childPosition).getTitle());

		if ("".equals(chapters.get(groupPosition * 20 + childPosition)
				.getPrice())) {
		}
		String str = chapters.get(groupPosition * 20 + childPosition)
				.getOrderId().toString();
		holder.headerView.setText(str);
		// The state is restored before any listener is attached to this fresh checkbox, so
		// restoring it does not reach ChildCheckedChangeListener.
		holder.checkBox.setChecked(childChecks.get(groupPosition)
				.get(childPosition).get(CHILD_CHECK_KEY));

		// 当点击目录中的一章开始下载的时候，这一章的Checkbox处于选中的状态，其他的章节处于未选中的状态
		// 页面加载时会执行一次，在点击选择时不会执行
		if (selectedChapterId != null
				&& selectedChapterId.equalsIgnoreCase(chapterId)
				&& !autoChecked) {
			// No change listener is attached yet, so onChildChecked is called by hand to add the
			// preselected chapter's price to the totals. autoChecked limits this to the first time
			// the row is drawn.
			holder.checkBox.setChecked(true);
			childChecks.get(groupPosition).get(childPosition)
					.put(CHILD_CHECK_KEY, holder.checkBox.isChecked());
			onChildChecked(holder.checkBox, true, groupPosition, childPosition);
			autoChecked = true;
		}

		// The click listener stores the new state in childChecks, and the change listener updates
		// totals and id lists; a tap goes through both.
		holder.checkBox.setOnClickListener(new BuyListChildCheckClickListener(this,
				groupPosition, childPosition, holder));
		holder.checkBox.setOnCheckedChangeListener(new ChildCheckedChangeListener(
				this, groupPosition, childPosition, chapterId));
		return convertView;
	}

	/**
	 * Adds or removes one chapter from the running selection, deciding by buttonView.isChecked().
	 * Checking adds the price to itemCount unless purchased is "1", adds the original price to
	 * currentPage, and records the chapter id. It records the order id only when the price is not
	 * "0". Example: with itemCount at 0, checking a chapter priced "5" makes itemCount 5, and the
	 * price button shows 5.
	 */
	final void onChildChecked(CompoundButton buttonView, boolean isChecked,
			int groupPosition, int childPosition) {
		if (buttonView.isChecked()) {
			bottomBar.setVisibility(View.VISIBLE);
			// 判断章节的价格
			try {
				String purchased = chapters.get(groupPosition * 20
						+ childPosition).getPurchased();
				if (!"1".equals(purchased)) {
					AppContext.itemCount = AppContext.itemCount
							+ Integer
									.parseInt(chapters.get(
											groupPosition * 20 + childPosition)
											.getPrice());
				}
			} catch (NumberFormatException e) {
				// A non-numeric price sets the total to 1 and shows a toast instead of failing the
				// tap.
				AppContext.itemCount = 1;
				ToastUtil.showToast(context, "金额计算异常!", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
			// 计算页数的显示
			try {
				AppContext.currentPage = AppContext.currentPage
						+ Integer
								.parseInt(chapters.get(
										groupPosition * 20 + childPosition)
										.getOriginalPrice());

			} catch (NumberFormatException e) {
				// A non-numeric original price sets currentPage to 1.
				AppContext.currentPage = 1;
				e.printStackTrace();
			}

			// The chapter id is recorded in both branches; the order id of a priced chapter only
			// when the total is above zero.
			if (AppContext.itemCount > 0) {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("点击购买");
				selectedChapterIds.add(chapters.get(
						groupPosition * 20 + childPosition).getChapterId());
				if (!"0".equals(chapters.get(groupPosition * 20 + childPosition).getPrice())) {
					selectedOrderIds.add(chapters.get(
							groupPosition * 20 + childPosition).getOrderId());
				}
			} else {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("免费");
				selectedChapterIds.add(chapters.get(
						groupPosition * 20 + childPosition).getChapterId());

			}

			// AppContext.selectedIndexes is a shared list of checked chapter ids; the uncheck
			// branch removes the same id.
			AppContext.selectedIndexes.add(chapters.get(
					groupPosition * 20 + childPosition).getChapterId());
			notifyDataSetChanged();
		} else {
			// 判断章节的价格
			try {
				// Subtraction is skipped once itemCount is zero or below, so unchecking then
				// leaves both totals unchanged.
				if (AppContext.itemCount > 0) {
					String purchased = chapters.get(
							groupPosition * 20 + childPosition).getPurchased();
					if (!"1".equals(purchased)) {
						AppContext.itemCount = AppContext.itemCount
								- Integer.parseInt(chapters.get(
										groupPosition * 20 + childPosition)
										.getPrice());
					}
				}

			} catch (NumberFormatException e) {
				AppContext.itemCount = 1;
				e.printStackTrace();
			}
			// 计算页数的显示
			try {
				if (AppContext.itemCount > 0) {
					AppContext.currentPage = AppContext.currentPage
							- Integer.parseInt(chapters.get(
									groupPosition * 20 + childPosition)
									.getOriginalPrice());
				}
			} catch (NumberFormatException e) {
				AppContext.currentPage = 1;
				e.printStackTrace();
			}

			if (AppContext.itemCount > 0) {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("点击购买");
				// The argument is an Integer, so ArrayList.remove(Object) runs and removes the
				// first equal id, not the element at an index.
				selectedChapterIds.remove(chapters.get(
						groupPosition * 20 + childPosition).getChapterId());
				selectedOrderIds.remove(chapters.get(
						groupPosition * 20 + childPosition).getOrderId());
			} else {
				priceButton.setText("需要" + AppContext.itemCount + "新华币");
				actionButton.setText("免费");
				selectedChapterIds.remove(chapters.get(
						groupPosition * 20 + childPosition).getChapterId());
				selectedOrderIds.remove(chapters.get(
						groupPosition * 20 + childPosition).getOrderId());

			}

			AppContext.selectedIndexes.remove(chapters.get(groupPosition * 20
					+ childPosition).getChapterId());
			notifyDataSetChanged();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Full groups have 20 children. The last group has chapters.size() % 20 children when that
		// is non-zero; for example, 45 chapters give 5 children in group 2.
		if (groupCount - 1 == groupPosition && chapters.size() % 20 != 0) {
			return chapters.size() % 20;
		} else {
			return 20;
		}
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
		String name = (String) getGroup(groupPosition);

		GroupViewHolder holder;
		// Unlike child rows, group rows reuse convertView and get their views back through the
		// holder tag.
		if (convertView == null) {
			holder = new GroupViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_group_download, null);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.group_iv);
			holder.groupCheckBox = (CheckBox) convertView
					.findViewById(R.id.check_parent_cb);
			holder.groupTitleView = (TextView) convertView
					.findViewById(R.id.lblListHeader);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		if (isExpanded) {
			holder.arrowIcon.setBackgroundResource(R.drawable.deepgreyuparrow);
		} else {
			holder.arrowIcon.setBackgroundResource(R.drawable.deepgreydown_arrow);
		}
		StringBuffer sb = new StringBuffer();
		// The title shows a 1-based chapter range, and the last group ends at chapters.size(). For
		// example, group 1 of 45 chapters reads 21 to 40, and group 2 reads 41 to 45.
		if (groupPosition == getGroupCount() - 1) {
			sb.append("第").append(groupPosition * 20 + 1).append("章")
					.append("-第").append(chapters.size()).append("章");
		} else {
			sb.append("第").append(groupPosition * 20 + 1).append("章")
					.append("-第").append((groupPosition + 1) * 20).append("章");
		}
		holder.groupTitleView.setText(sb.toString());
		holder.groupCheckBox.setChecked(groupChecks.get(groupPosition).get(
				GROUP_CHECK_KEY));
		// A new listener replaces any earlier one on the recycled checkbox, so it always carries
		// this holder and position.
		holder.groupCheckBox
				.setOnClickListener(new BuyListGroupCheckClickListener(this, holder,
						groupPosition));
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

	/**
	 * Sets every group and child flag and redraws, but the totals, buttons and id lists are not
	 * recomputed.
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
	 * 全选反选控制子节点
	 */
	final void setChildrenChecked(int groupPosition, Boolean isChecked) {
		// Sets all 20 flags of the group, including those past the end of a partial last group.
		for (int c = 0; c < childChecks.get(groupPosition).size(); ++c) {
			// 只需要改变状态
			childChecks.get(groupPosition).get(c).put(CHILD_CHECK_KEY, isChecked);
		}
	}

	private void setAllChecked(Boolean flag) {
		// Walks every group, setting the group flag and then all of its child flags to the same
		// value.
		for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
			groupChecks.get(groupIndex).put(GROUP_CHECK_KEY, flag);
			setChildrenChecked(groupIndex, flag);
		}
	}

	public ArrayList<Integer> getSelectedOrderIds() {
		return selectedOrderIds;
	}

	// 根据选择项的orderId来获取对应的chapterId
	public ArrayList<Integer> getChapterIdsByOrder() {
		// For each selected order id, in selection order, collects the chapter id of every chapter
		// with that order id. Chapters that share an order id all appear, and an order id selected
		// twice adds its chapters twice.
		ArrayList<Integer> chapterIds = new ArrayList<Integer>();
		int[] prices = new int[selectedOrderIds.size()];
		for (int i = 0; i < selectedOrderIds.size(); i++) {
			prices[i] = selectedOrderIds.get(i);
			for (int j = 0; j < chapters.size(); j++) {
				if (prices[i] == chapters.get(j).getOrderId()) {
					chapterIds.add(chapters.get(j).getChapterId());
				}
			}
		}
		return chapterIds;
	}

	public ArrayList<Integer> getSelectedChapterIds() {
		return selectedChapterIds;
	}

	// 获取所有被选中项的orderIds
	public ArrayList<Integer> getOrderIdsByChapter() {
		// Mirror of getChapterIdsByOrder: for each selected chapter id, adds the order ids of all
		// chapters with that id.
		ArrayList<Integer> orderId = new ArrayList<Integer>();
		int[] chapterIds = new int[selectedChapterIds.size()];
		for (int i = 0; i < selectedChapterIds.size(); i++) {
			chapterIds[i] = selectedChapterIds.get(i);
			for (int j = 0; j < chapters.size(); j++) {
				if (chapterIds[i] == chapters.get(j).getChapterId()) {
					orderId.add(chapters.get(j).getOrderId());
				}
			}
		}
		return orderId;
	}

	// 重新设置选中章节的价格显示
	public void resetPrices() {
		// For each selected order id, sets price and original price to "0" on the first chapter
		// with that order id. The null-aware comparison matches a null order id only to a null
		// entry. Totals and button texts are not recomputed here.
		if (selectedOrderIds != null) {
			for (int i = 0; i < selectedOrderIds.size(); i++) {

				for (int j = 0; j < chapters.size(); j++) {
					Integer orderId = chapters.get(j).getOrderId();
					if (orderId == null ? selectedOrderIds.get(i) == null
							: orderId.equals(selectedOrderIds.get(i))) {
						chapters.get(j).setPrice("0");
						chapters.get(j).setOriginalPrice("0");
						break;
					}
				}
			}
		}
	}

	static class GroupViewHolder {

		CheckBox groupCheckBox;

		TextView groupTitleView;

		ImageView arrowIcon;

		CheckBox unusedCheckBox;
	}

	/**
	 * Inner class; getChildView builds a new one for every child row.
	 */
	class ChildViewHolder {

		CheckBox checkBox;

		TextView priceView;

		TextView chapterNameView;

		TextView headerView;

		TextView originPriceView;

		RelativeLayout downloadRow;
	}

}
