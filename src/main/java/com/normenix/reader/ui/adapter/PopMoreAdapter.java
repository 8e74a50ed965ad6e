/*
 * Shows a list of plain text menu entries, one TextView per string from the caller's list.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;

import java.util.ArrayList;

public class PopMoreAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> items;
	
	public PopMoreAdapter(Context context,ArrayList<String> items){
		this.context=context;
		// Keeps the caller's list itself, so later changes to it appear after
		// notifyDataSetChanged; it must not be null because getCount calls size on it.
		this.items=items;
		inflater=LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the string itself, so click handlers can read the entry text directly.
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		TextView text;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView =inflater.inflate(R.layout.pop_more_adapter_layout, null);
			holder.text=(TextView)convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.text.setText(items.get(position));
		return convertView;
	}
	
}
