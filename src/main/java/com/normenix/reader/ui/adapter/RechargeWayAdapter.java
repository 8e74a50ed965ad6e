/*
 * Lists the available payment methods, two rows built from parallel icon and label arrays, each
 * with a struck-through privilege text.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenix.reader.R;

public class RechargeWayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Indexed together with labels by position; getCount uses this array's length, so both arrays
	 * must stay the same length.
	 */
	private int[] icons=new int[]{R.drawable.payicon_alipay,R.drawable.payicon_wechat};
	private String[] labels=new String[]{"支付宝","微信"};
	
	public RechargeWayAdapter(Context context){
		inflater=LayoutInflater.from(context);
	}
	
	public void setSelected(int position){
	}
	
	@Override
	public int getCount() {
		// The row count comes from icons alone, so it is 2 here.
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

	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView privilege;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.recharge_way_adapter, null);
			holder.icon=(ImageView)convertView.findViewById(R.id.recharge_way_img);
			holder.name=(TextView)convertView.findViewById(R.id.payicon_alipay_tv);
			holder.privilege=(TextView)convertView.findViewById(R.id.privilege_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.icon.setBackgroundResource(icons[position]);
		holder.name.setText(labels[position]);
		// setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing, and
		// it runs on every bind so recycled rows keep the style.
		holder.privilege.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		return convertView;
	}

}
