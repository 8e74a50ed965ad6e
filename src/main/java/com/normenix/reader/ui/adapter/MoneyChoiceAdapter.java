/*
 * Lists four fixed top-up options, each showing an amount string and a points string taken from
 * parallel arrays by position. setSelectedPosition stores the highlighted index that getView
 * compares against on each bind. Redrawing after a change is left to the caller. Row views are
 * recycled through a ViewHolder stored as the tag.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.R;

public class MoneyChoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 leaves every option unhighlighted until a selection is set.
	 */
	private int selectedIndex = -1;
	
	/**
	 * amounts and points pair by index, so position 2 shows the third entry of each. getCount uses
	 * amounts.length, so points needs at least as many entries.
	 */
	private String[] amounts = {"20元","30元","50元","100元"};
	private String[] points = {"100新华币","300新华币","500新华币","1000新华币"};

	public MoneyChoiceAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectedPosition(int pos){
		selectedIndex = pos;
	}

	@Override
	public int getCount() {
		return amounts.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sms_money_choice_adapter, null);
			holder.choiceLayout = (RelativeLayout) convertView.findViewById(R.id.money_choice_rl);
			holder.amountTv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.pointsTv = (TextView) convertView.findViewById(R.id.readpoint_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.amountTv.setText(amounts[position]);
		holder.pointsTv.setText(points[position]);
		
		// Both branches reset both text colors and the background, so recycled rows drop an
		// earlier highlight. The selected row uses RGB 249,99,126 and the rest use 75,75,75.
		if(selectedIndex == position){
			holder.amountTv.setTextColor(Color.rgb(249, 99, 126));
			holder.pointsTv.setTextColor(Color.rgb(249, 99, 126));
			holder.choiceLayout.setBackgroundResource(R.drawable.exceptional_circle_press_bg);			
		}else{
			holder.amountTv.setTextColor(Color.rgb(75, 75, 75));
			holder.pointsTv.setTextColor(Color.rgb(75, 75, 75));
			holder.choiceLayout.setBackgroundResource(R.drawable.exceptional_circle_normal_bg);	
			
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout choiceLayout;
		TextView amountTv,pointsTv;
	}
}
