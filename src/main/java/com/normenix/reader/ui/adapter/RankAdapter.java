/*
 * Shows a fixed set of six ranking images, one per row, taken from rankImages; getCount is the
 * array's length, so each added entry adds a row. Row views are reused through a holder kept in
 * the tag, and each draw gives the row's container a new RankClickListener carrying that position.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normenix.reader.R;

public class RankAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	/**
	 * The order of this array sets the row order and the position passed to RankClickListener.
	 */
	private int[] rankImages={R.drawable.girl_rank_img,R.drawable.boy_rank_img, R.drawable.chuban_rank_img,
			 R.drawable.person_rank_img, R.drawable.order_rank_img, R.drawable.more_rank_img };

	public RankAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return rankImages.length;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 返回每一个item
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		if (convertView == null) {

			holder = new RankViewHolder();
			convertView = inflater.inflate(R.layout.find_rank_adapter, null);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.find_rank_rl);
			holder.image = (ImageView) convertView
					.findViewById(R.id.find_rank_img);

			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}

		holder.image.setBackgroundResource(rankImages[position]);
		// The listener is replaced on every draw because a reused view can show a different
		// position.
		holder.container.setOnClickListener(new RankClickListener(this, position));
		return convertView;
	}

	private class RankViewHolder {
		public RelativeLayout container;
		public ImageView image;
	}

}
