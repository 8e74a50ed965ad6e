package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter with no rows, for a list whose whole content sits in its header view: the list needs an
 * adapter to show the header, and the surrounding SwipeRefreshLayout can then pull-refresh it.
 */
public class EmptyListAdapter extends BaseAdapter {

	public EmptyListAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Never asked for, since there are no rows.
		return convertView;
	}

}
