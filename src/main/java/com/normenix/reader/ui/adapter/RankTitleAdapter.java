/*
 * Renders the five ranking tab titles and reports taps to an IndexCallback. The title at
 * selectedIndex is drawn in the highlight color with its indicator shown; every other title is
 * black with the indicator gone. Each bound row gets a TitleClickListener that passes its position
 * to the callback, and nothing in this class changes selectedIndex after construction.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.callbacks.IndexCallback;

/**
 * 榜单标题
 */
public class RankTitleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] titles = { "完本榜单", "连载榜单", "免费榜单", "vip榜单","好看小说榜" };
	/**
	 * Read by TitleClickListener at click time, which the package-private access allows.
	 */
	IndexCallback listener;
	int selectedIndex=0;

	public RankTitleAdapter(Context context,IndexCallback listener,int selectedIndex) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listener=listener;
		this.selectedIndex=selectedIndex;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; taps are identified by position through the callback instead.
		return 0;
	}

	static class ViewHolder {
		TextView title;
		View indicator;
		RelativeLayout container;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.rank_detail_title_adapter,
					null);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.indicator = (View) convertView.findViewById(R.id.title_view);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.title_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(titles[position]);
		if (position==selectedIndex) {
			holder.title.setTextColor(0xFFF9637E);
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			holder.title.setTextColor(Color.BLACK);
			holder.indicator.setVisibility(View.GONE);
		}
		
		// A new listener per bind replaces the one a recycled row held, so a tap reports the
		// position currently shown.
		holder.container.setOnClickListener(new TitleClickListener(this,position));
		
		return convertView;
	}

}
