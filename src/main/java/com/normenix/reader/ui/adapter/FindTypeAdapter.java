/*
 * Binds ThemeSetting entries to rows of the find_ww_adapter layout, each with a cover, a type name
 * and a book count; every entry in the list is shown. setItems replaces the list without
 * redrawing, so the caller must call notifyDataSetChanged. Covers come from the shared
 * ImageLoader, unless the isShowImage flag, read once per instance, is true.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ThemeSetting;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

public class FindTypeAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ThemeSetting> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions ;
	/**
	 * When true, rows only get the placeholder background and no image load is started.
	 */
	private  boolean showImages = AppContext.getBoolean("isShowImage");
	
	public FindTypeAdapter(Context context,ArrayList<ThemeSetting> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size(); 
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setItems(ArrayList<ThemeSetting> items){
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindHolder findHolder;
		if(convertView == null){
			findHolder = new FindHolder();
			convertView = inflater.inflate(R.layout.find_ww_adapter, null);
			findHolder.coverView = (ImageView) convertView.findViewById(R.id.find_ww_iv);
			findHolder.typeView = (TextView) convertView.findViewById(R.id.find_type_tv);
			findHolder.countView = (TextView) convertView.findViewById(R.id.find_book_num_tv);
			convertView.setTag(findHolder);
		}else{
			findHolder = (FindHolder) convertView.getTag();
		}
		// getLineSpacing supplies the cover URL, getFontColor the type name and getBgColor the
		// count.
		String coverUrl = items.get(position).getLineSpacing();
		
		if(showImages){
			findHolder.coverView.setBackgroundResource(R.drawable.bookshelf_new_icon);
		}else{
			// An empty URL cancels any load still tied to this recycled view and clears its
			// drawable before the placeholder is set, so an older row's image cannot appear here.
			if("".equals(coverUrl)){
				imageLoader.cancelDisplayTask(findHolder.coverView);
				findHolder.coverView.setImageDrawable(null);
				findHolder.coverView.setBackgroundResource(R.drawable.bookshelf_new_icon);
			}else{
				imageLoader.displayImage(coverUrl, findHolder.coverView, displayOptions);
			}
		}
		findHolder.typeView.setText(items.get(position).getFontColor());
		// A count of 35 is shown as 35本.
		findHolder.countView.setText(items.get(position).getBgColor() + "本");
		return convertView;
	}
	
	static class FindHolder{
		private ImageView coverView;
		private TextView typeView;
		private TextView countView;
	}

}
