/*
 * Presents a fixed table of text cells from items. The first three cells get their own background,
 * and the rest keep the layout's default. That default is captured from the strategy_rl view when
 * a cell is first inflated and stored as a keyed tag. A recycled cell can then restore it after
 * having shown the header background.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.custom.ViewFinder;

public class StrategyAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only ever refers to the text view of the most
	 * recently bound cell.
	 */
	private TextView titleView;

	/**
	 * Holds 21 entries, so getCount returns 21.
	 */
	private String[] items = new String[] { "行为", "获取积分", "单日封顶积分",
			"每天首次登陆",
			"+10积分", "10积分", "收藏作品", "+20积分/章", "20积分", "打赏作品",
			"+20积分/次", "20积分", "推荐票", "+10积分", "不限", "发书评", "+5积分/次",
			"15积分", "回复书评", "+1积分/次", "15积分" };

	public StrategyAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.length;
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
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.strategy_adapter, null);
			// Captured right after inflation, before any header background is applied, so the
			// stored drawable is the layout's own.
			convertView.setTag(R.id.strategy_rl, ((View) ViewFinder.findView(convertView, R.id.strategy_rl)).getBackground());
		}	
		RelativeLayout rootView = (RelativeLayout) ViewFinder.findView(convertView, R.id.strategy_rl); 
		titleView = (TextView) ViewFinder.findView(convertView, R.id.strategy_tv);
		titleView.setText(items[position]);
		
		// the first three cells form the header row
		if (position == 0 || position == 1 || position == 2) {
			rootView.setBackgroundResource(R.drawable.bg_gv_before);
		} else {
			// Restores the saved default so that a recycled header cell does not keep the header
			// background.
			rootView.setBackgroundDrawable((Drawable) convertView.getTag(R.id.strategy_rl));
		}
		return convertView;
	}

}
