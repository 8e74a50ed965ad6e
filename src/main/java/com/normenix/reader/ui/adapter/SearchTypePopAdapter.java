/*
 * Adapter for a popup list of search types. Each row shows one string from items in a TextView,
 * and rows are recycled through ViewHolder.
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

/**
 * 搜索类型适配器
 */
public class SearchTypePopAdapter extends BaseAdapter {

	private ArrayList<String> items;

	private LayoutInflater inflater;

	private Context context;

	private int type;

	public SearchTypePopAdapter(Context c, ArrayList<String> items, int t) {
		context = c;
		this.items = items;
		type = t;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is the size of items, so an empty list gives no rows.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the string itself rather than the position.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated only when convertView is null. A recycled view brings its holder
		// through the tag, so only the text is set again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_type_pop, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_group_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(items.get(position));

		return convertView;
	}

	static class ViewHolder {

		TextView textView;

	}

}
