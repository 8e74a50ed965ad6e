/*
 * Shows the six fixed labels of the amounts array and highlights one chosen position. The caller
 * sets the choice with setSelectedPosition and must then redraw, because getView reads
 * selectedPosition on every bind.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;

public class ExceptionalAmountAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so nothing is highlighted until a selection is set.
	 */
	private int selectedPosition = -1;// 选中的位置
	private String[] amounts = {"咖啡", "汉堡"," 拉面","蛋糕","披萨","茶叶蛋"};
	
	public ExceptionalAmountAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
		AmountHolder amountHolder;
		if(convertView == null){
			amountHolder = new AmountHolder();
			convertView = inflater.inflate(R.layout.exceptional_adapter, null);
			amountHolder.amountView = (TextView) convertView.findViewById(R.id.exceptional_money_tv);
			convertView.setTag(amountHolder);
		}else{
			amountHolder = (AmountHolder) convertView.getTag();
		}
		amountHolder.amountView.setText(amounts[position]);
		
		// Every bind sets both the colour and the background, so a recycled view never keeps the
		// highlight of a previous row.
		if (selectedPosition == position){
			// Colours are ARGB ints with full alpha.
			amountHolder.amountView.setTextColor(0xfff9637e);
			amountHolder.amountView.setBackgroundResource(R.drawable.exceptional_circle_press_bg);
		}else{
			amountHolder.amountView.setTextColor(0xff4b4b4b);
			amountHolder.amountView.setBackgroundResource(R.drawable.exceptional_circle_normal_bg);
		}
		return convertView;
	}
	
	 
	
	class AmountHolder{
		TextView amountView;
	}

}
