/*
 * Lists ExceptionalRecord entries, with the book name, type, amount and a shortened add time in
 * each row. setRecords swaps the list without notifying, so the caller must call
 * notifyDataSetChanged afterwards. getCount treats a null list as empty, and rows reuse a
 * RecordHolder stored as the view tag.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ExceptionalRecord;

import java.util.ArrayList;

public class ExceptionalRecordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	
	private ArrayList<ExceptionalRecord> records;
	
	public ExceptionalRecordAdapter(Context context,ArrayList<ExceptionalRecord> records){
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size(); 
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void  setRecords(ArrayList<ExceptionalRecord> records){
		this.records = records;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder recordHolder;
		if(convertView ==  null){
			recordHolder = new RecordHolder();
			convertView = inflater.inflate(R.layout.activity_exceptional_record_adapter, null);
			recordHolder.bookNameView = (TextView) convertView.findViewById(R.id.exceptional_bookname_tv);
			recordHolder.addTimeView = (TextView) convertView.findViewById(R.id.exceptional_addtime_tv);
			recordHolder.typeView = (TextView) convertView.findViewById(R.id.exceptional_type_tv);
			recordHolder.moneyView = (TextView) convertView.findViewById(R.id.exceptional_money_tv);
			convertView.setTag(recordHolder);
		}else{
			recordHolder = (RecordHolder) convertView.getTag();
		}
		recordHolder.bookNameView.setText(records.get(position).getBookName());
		recordHolder.typeView.setText(records.get(position).getType());
		recordHolder.moneyView.setText(records.get(position).getMoney());
		String time = records.get(position).getAddTime();
		// "".equals(time) is false for null, so a null time reaches the null check before length
		// is read. A 19-character time keeps only its first 10 characters.
		if(!"".equals(time) && time != null && time.length() >= 10){
			time = time.substring(0, 10);
		}else{
			// Reloads the same value, so null, empty or shorter times are shown as they are.
			time = records.get(position).getAddTime();
		}
		recordHolder.addTimeView.setText(time);
		return convertView;
	}
	
	static class RecordHolder{
		TextView bookNameView;
		TextView addTimeView;
		TextView typeView;
		TextView moneyView;
	}

}
