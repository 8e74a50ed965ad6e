/*
 * Binds a list of Chapter beans to the rows of a chapter directory, one row per chapter. For each
 * row it picks one of four displays: a free label, a bought label, a lock icon, or a price. The
 * mode field chooses between the lock icon and the price for chapters that are neither free nor
 * bought. setData swaps both the list and the mode. Rows are recycled through a ViewHolder kept in
 * each row's tag.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.Chapter;

import java.util.ArrayList;

public class ChapterListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Chapter> chapters;
	private LayoutInflater inflater;
	/**
	 * Any value other than 1 sends unbought paid chapters to the price branch in getView.
	 */
	private int mode = 0;// 0不显示加锁图标，1显示加锁图标

	public ChapterListAdapter(Context context, ArrayList<Chapter> chapters,
			int mode) {
		this.context = context;
		this.chapters = chapters;
		inflater = LayoutInflater.from(this.context);
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for rows before data exists.
		return chapters == null ? 0 : chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the given list reference and does not call notifyDataSetChanged, so the caller must
	 * do that for rows to redraw.
	 */
	public void setData(ArrayList<Chapter> chapters, int mode) {
		this.chapters = chapters;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.novel_directory_adapter, null);
			holder.nameTv = ((TextView) convertView
					.findViewById(R.id.chapter_name_tv));
			holder.isFreeTv = ((TextView) convertView
					.findViewById(R.id.chapter_isfree_tv));
			holder.sixChapterRl = ((RelativeLayout) convertView
					.findViewById(R.id.six_chapter_rl));
			holder.numTv = ((TextView) convertView
					.findViewById(R.id.chapter_num_tv));
			holder.lockIv = ((ImageView) convertView
					.findViewById(R.id.chapter_lock_iv));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.numTv.setText(chapters.get(position).getNumber());
		holder.nameTv.setText(chapters.get(position).getName());
		// Reset before branching because a recycled row may still show the collapsed layout left
		// by a chapter whose flag was "Flag".
		holder.sixChapterRl.setVisibility(View.GONE);
		holder.nameTv.setVisibility(View.VISIBLE);
		// Branch order sets priority: isFree "1" wins even when isBought is also "1", so such a
		// chapter shows the free label.
		if ("1".equals(chapters.get(position).getIsFree())) {// 免费
			holder.isFreeTv.setVisibility(View.VISIBLE);
			holder.lockIv.setVisibility(View.GONE);
			holder.isFreeTv.setText("免费");
			holder.isFreeTv.setTextColor(Color.rgb(0x4B, 0x4B, 0x4B));
		} else if ("1".equals(chapters.get(position).getIsBought())
				&& "0".equals(chapters.get(position).getIsFree())) {// 已购买
			holder.isFreeTv.setVisibility(View.VISIBLE);
			holder.lockIv.setVisibility(View.GONE);
			holder.isFreeTv.setText("已购买");
			holder.isFreeTv.setTextColor(Color.rgb(0x00, 0x80, 0x00));
		} else if(mode==1){// 显示加锁图标
			// Reached only for chapters that are not free and not bought with isFree "0"; mode 1
			// hides the text and shows the lock.
			holder.isFreeTv.setVisibility(View.GONE);
			holder.lockIv.setVisibility(View.VISIBLE);
			holder.lockIv.setImageResource(R.drawable.v5_icon_lock);
		}else {
			holder.isFreeTv.setVisibility(View.VISIBLE);
			holder.lockIv.setVisibility(View.GONE);
			// Reachable with isBought "1" when isFree is neither "1" nor "0", which is why the
			// bought label appears again here.
			if ("1".equals(chapters.get(position).getIsBought())) {// 已购买
				holder.isFreeTv.setText("已购买");
				holder.isFreeTv.setTextColor(Color.rgb(0x00, 0x80, 0x00));
			} else {
				holder.isFreeTv.setText(chapters.get(position).getPrice() + "阅币");
				holder.isFreeTv.setTextColor(Color.rgb(0xF9, 0x63, 0x7E));
			}
			// getFlag() is dereferenced directly, so this branch expects a non-null flag; "Flag"
			// swaps the name and label for sixChapterRl.
			if(chapters.get(position).getFlag().equals("Flag")){
				holder.sixChapterRl.setVisibility(View.VISIBLE);
				holder.nameTv.setVisibility(View.GONE);
				holder.isFreeTv.setVisibility(View.GONE);
			}else{
				holder.sixChapterRl.setVisibility(View.GONE);
				holder.nameTv.setVisibility(View.VISIBLE);
				holder.isFreeTv.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView numTv;

		TextView nameTv;

		TextView isFreeTv;
		
		RelativeLayout sixChapterRl;
		
		ImageView lockIv;
	}
}
