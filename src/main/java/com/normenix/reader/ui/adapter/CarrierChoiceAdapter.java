/*
 * Supplies three fixed carrier choices, each pairing a drawable from icons with the label at the
 * same index in names. setSelectedPosition records the highlighted index, and getView compares
 * against it on every bind. Redrawing after a change is left to the caller. Rows are recycled
 * through a ViewHolder kept in the view tag.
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

public class CarrierChoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedIndex = -1;
	
    /**
     * icons and names are paired by index and need the same length, because getCount uses
     * icons.length while getView indexes both arrays.
     */
    private int[] icons = {R.drawable.china_yidong_icon,R.drawable.china_liantong_icon,R.drawable.china_dianxin_icon};
    private String[] names = {"中国移动","中国联通","中国电信"};

	public CarrierChoiceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectedPosition(int pos){
		selectedIndex = pos;
	}

	@Override
	public int getCount() {
		return icons.length;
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
			convertView = inflater.inflate(R.layout.activity_sms_recharge_adapter, null);
			holder.iconImg = (ImageView) convertView.findViewById(R.id.recharge_way_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.payicon_alipay_tv);
			holder.wayLayout = (RelativeLayout) convertView.findViewById(R.id.way_choice_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.iconImg.setBackgroundResource(icons[position]);
		holder.nameTv.setText(names[position]);
		
		// Both branches set the text color and the background, so a recycled row never keeps the
		// highlight of its previous position.
		if(selectedIndex == position){
			holder.nameTv.setTextColor(Color.rgb(249, 99, 126));
			holder.wayLayout.setBackgroundResource(R.drawable.exceptional_circle_press_bg);			
		}else{
			holder.nameTv.setTextColor(Color.rgb(75, 75, 75));
			holder.wayLayout.setBackgroundResource(R.drawable.exceptional_circle_normal_bg);	
			
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iconImg;
		TextView nameTv;
		RelativeLayout wayLayout;
	}
}
