/*
 * Shows a list of strings as popup menu rows and marks one of them as selected. The owner reports
 * the picked row through setItemClickPosition. Each getView call then sets the selected state on
 * the row's text view by comparing its position with that stored index, so only the matching row
 * is highlighted.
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
 * 
 * 弹出列表的文字条目适配
 *
 */
public class PopupMenuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> items;
	private Context context;
	private int type;
	/** The row last picked, shown selected; -1 before any pick. */
	private int clickPosition = -1;

	public PopupMenuAdapter(Context context, ArrayList<String> items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Records the picked row. The list shows it when next drawn.
	 */
	public void setItemClickPosition(int position) {
		clickPosition = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, returns the string itself rather than the position.
		return items.get(position);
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
			convertView = inflater.inflate(R.layout.item_search_type_pop, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_group_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position));
		// Setting selected to false as well as true clears a highlight that a reused row carried
		// over from another position.
		holder.textView.setSelected(position == clickPosition);
		return convertView;
	}

	static class ViewHolder {
		/** 条目文字 */
		TextView textView;
	}
}
