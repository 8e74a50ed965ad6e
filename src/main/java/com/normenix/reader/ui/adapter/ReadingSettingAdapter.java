/*
 * Lists reading-setting options as text rows and marks one with a check icon: the row whose
 * position equals the index passed to the constructor.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenix.reader.R;

import java.util.ArrayList;

/**
 * 设置
 */
public class ReadingSettingAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<String> items;
	private Context context;
	/**
	 * Set only from the constructor's checkedId, which is treated as a list position; a value
	 * outside 0 to size minus 1 checks no row.
	 */
	private int selectedPosition=0;
	
	public ReadingSettingAdapter(Context context,ArrayList<String> items,int checkedId){
		this.context=context;
		this.items=items;
		this.selectedPosition=checkedId;
		inflater=LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		TextView label;
		ImageView checkedIcon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_reading_setting, null);
			// Tagging before the lookups works because the tag holds this same holder object,
			// which the next two lines fill in.
			convertView.setTag(holder);
			holder.label=(TextView)convertView.findViewById(R.id.tv_group_item);
			holder.checkedIcon=(ImageView)convertView.findViewById(R.id.checked_iv);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.label.setText(items.get(position));
		// Visibility is set in both branches so a recycled row does not keep the check of its
		// earlier position.
		if(position==selectedPosition){
			holder.checkedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.checkedIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

}
