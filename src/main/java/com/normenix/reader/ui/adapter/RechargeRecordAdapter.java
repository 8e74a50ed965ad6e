/*
 * Shows the user's top-up history as rows of date, payment way and fee, built from a list of
 * RechargeRecord. Data arrives either as a whole new list through setRecords or appended through
 * append, which also refreshes the view.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.RechargeRecord;

import java.util.ArrayList;

public class RechargeRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RechargeRecord> records;
	
	public RechargeRecordAdapter(Context context,ArrayList<RechargeRecord> records){
		this.context=context;
		this.records=records;
		inflater=LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		if(records==null){
			return 0;
		}else
			return records.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/** 上拉加载的下一页接在已有记录后面 */
	public void append(ArrayList<RechargeRecord> more){
		// Requires a non-null list already in place and adds to that same list object, so a list
		// the caller passed in grows too.
		records.addAll(more);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setRecords(ArrayList<RechargeRecord> records){
		this.records=records;
	}
	
	static class ViewHolder{
		TextView time,way,fee;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.activity_recharge_record_adapter, null);
			holder.time=(TextView)convertView.findViewById(R.id.recharge_time_tv);
			holder.way=(TextView)convertView.findViewById(R.id.recharge_way_tv);
			holder.fee=(TextView)convertView.findViewById(R.id.recharge_fee_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		String datetime=records.get(position).getTime();
		String date="";
		// Empty or short values are shown unchanged; only a value of 10 or more characters is cut
		// to its first 10, e.g. one in the form yyyy-MM-dd HH:mm:ss keeps just yyyy-MM-dd.
		if("".equals(datetime)||datetime==null){
			date=records.get(position).getTime();
		}else if(datetime.length()<10){
			date=records.get(position).getTime();
		}else{
			date=datetime.substring(0,10);
		}
		holder.time.setText(date);
		holder.way.setText(records.get(position).getWay());
		// The fee is prefixed with a minus sign as given, with no number formatting.
		holder.fee.setText("-"+records.get(position).getFee());
		return convertView;
	}

}
