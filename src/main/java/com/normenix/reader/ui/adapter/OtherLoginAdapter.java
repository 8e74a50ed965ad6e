/*
 * Shows a fixed set of four third-party login cells, choosing each cell's background drawable by
 * its position.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normenix.reader.R;

public class OtherLoginAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	public OtherLoginAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return 4; 
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0 for every row, so click handlers must tell cells
		// apart by position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder{
		public ImageView icon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_other_login, null);
			holder.icon=(ImageView)convertView.findViewById(R.id.other_login_iv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Positions 0, 1 and 2 each map to one login drawable through this chain; the position is
		// the only input.
		if(position==0)
			holder.icon.setBackgroundResource(R.drawable.login_qq_btn);
		else if(position==1)
			holder.icon.setBackgroundResource(R.drawable.login_weixin_btn);
		else if(position==2)
			holder.icon.setBackgroundResource(R.drawable.login_weibo_btn);
		return convertView;
	}
}
