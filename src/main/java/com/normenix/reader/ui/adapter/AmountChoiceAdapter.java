/*
 * Backs a selectable list of top-up amounts: each row shows an amount from one array and the
 * matching label from a parallel array, and the row whose index equals the selected field is drawn
 * in the highlight color with the pressed background. Callers set the selection with
 * setSelectedIndex, refresh the view themselves, and turn a picked position into a whole-yuan fee
 * with getPayFee.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.R;

public class AmountChoiceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
	 */
	private int selected=-1;
	
	/**
	 * Parallel to pointLabels by index, with seven entries in each; each label's number is 100
	 * times the amount, e.g. 50 pairs with 5000, and the last entry has no number and pairs with
	 * an empty label.
	 */
	private String[] amounts=new String[]{"20","30","50","100","200","500","其他金额"};
	private String[] pointLabels=new String[]{"2000新华币","3000新华币","5000新华币","10000新华币","20000新华币","50000新华币",""};
	
	public AmountChoiceAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the index; the list shows the new highlight after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex){
		this.selected=selectedIndex;
	}
	
	/**
	 * The amount in yuan at position, e.g. 100 for position 3. "其他金额" has no fixed amount and
	 * gives 0.
	 */
	public int getPayFee(int position){
		// Positions 0 to 5 parse their string, so position 5 gives 500; position 6, the last
		// entry, gives 0.
		return position < amounts.length - 1 ? Integer.parseInt(amounts[position]) : 0;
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

	class ViewHolder{
		RelativeLayout container;
		TextView amount,points;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.activity_amount_choice_adapter, null);
			holder.container=(RelativeLayout)convertView.findViewById(R.id.money_choice_rl);
			holder.amount=(TextView)convertView.findViewById(R.id.money_tv);
			holder.points=(TextView)convertView.findViewById(R.id.readpoint_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.amount.setText(amounts[position]+"元");
		holder.points.setText(pointLabels[position]);
		// Both branches set text color and background, because a recycled row may still carry the
		// highlight of the position it showed before.
		if(selected==position){
			holder.amount.setTextColor(0xFFF9637E);
			holder.points.setTextColor(0xFFF9637E);
			holder.container.setBackgroundResource(R.drawable.exceptional_circle_press_bg);
		}else{
			holder.amount.setTextColor(0xFF4B4B4B);
			holder.points.setTextColor(0xFF4B4B4B);
			holder.container.setBackgroundResource(R.drawable.exceptional_circle_normal_bg);
		}
		
		return convertView;
	}

}
