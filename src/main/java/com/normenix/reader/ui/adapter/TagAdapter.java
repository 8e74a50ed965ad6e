/*
 * Shows the getFontColor text of each ThemeSetting as a tag in item_bs_tag rows. With the
 * one-argument constructor the list stays null and getCount reports zero. setTags supplies the
 * list later, after which the caller must call notifyDataSetChanged.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ThemeSetting;

import java.util.List;

public class TagAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<ThemeSetting> tags;
	
	public TagAdapter(Context context,List<ThemeSetting> tags){
		this.tags = tags;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public TagAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setTags(List<ThemeSetting> tags){
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return tags == null ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers must look up
		// the entry in their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagHolder holder;
		if(convertView == null){
			holder = new TagHolder();
			convertView = inflater.inflate(R.layout.item_bs_tag, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.setting_tv);
			convertView.setTag(holder);
		}else{
			holder = (TagHolder) convertView.getTag();
		}
		holder.nameView.setText(tags.get(position).getFontColor());
		return convertView;
	}

	private class TagHolder{
		public TextView nameView;
	}
}
