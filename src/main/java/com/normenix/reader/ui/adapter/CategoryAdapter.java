/*
 * Binds ThemeSetting entries to rows of the findhot_category_adapter layout. The constructor takes
 * the shared image loader and display options from ImageLoaderHelper. getView reuses recycled rows
 * through a CategoryHolder stored as the view tag, so each row looks up its three views only once.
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

/**
 * 热门分类的适配器，最多显示四项
 *
 * Lists ThemeSetting entries as category rows: the image from getLineSpacing, the name from
 * getFontColor and the count from getBgColor.
 */
public class CategoryAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ThemeSetting> categories;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions ;
	/**
	 * Read once, when the adapter is built, so a later change to the isShowImage setting only
	 * affects new adapters. When true, every row gets the bookshelf_new_icon placeholder and no
	 * image load is started.
	 */
	private  boolean showImages = AppContext.getBoolean("isShowImage");
	
	public CategoryAdapter(Context context,ArrayList<ThemeSetting> categories){
		this.context = context;
		this.categories = categories;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// No null check, so a null list throws. At most four rows: 6 categories give 4 and 3 give
		// 3.
		return categories.size() > 4 ? 4 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the ThemeSetting, so callers must index the list
		// they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder categoryHolder;
		// A recycled row is assumed to carry a CategoryHolder tag set by this method; a row
		// inflated elsewhere would fail the cast.
		if(convertView == null){
			categoryHolder = new CategoryHolder();
			convertView = inflater.inflate(R.layout.findhot_category_adapter, null);
			categoryHolder.coverView = (ImageView) convertView.findViewById(R.id.hot_img);
			categoryHolder.nameView = (TextView) convertView.findViewById(R.id.category_name_tv);
			categoryHolder.countView = (TextView) convertView.findViewById(R.id.category_num_tv);
			convertView.setTag(categoryHolder);
		}else{
			categoryHolder = (CategoryHolder) convertView.getTag();
		}
		String coverUrl = categories.get(position).getLineSpacing();
		if(showImages){
			categoryHolder.coverView.setImageResource(R.drawable.bookshelf_new_icon);
		}else{
			// An empty URL falls back to the placeholder. A null URL is not equal to "" and is
			// passed on to the image loader.
			if("".equals(coverUrl)){
				categoryHolder.coverView.setImageResource(R.drawable.bookshelf_new_icon);
			}else{
				imageLoader.displayImage(coverUrl, categoryHolder.coverView, displayOptions);
			}	
		}
		categoryHolder.nameView.setText(categories.get(position).getFontColor());
		// The count is joined as text, so a count of 120 is shown as 120+本.
		categoryHolder.countView.setText(categories.get(position).getBgColor() + "+本");
		return convertView;
	}
	
	static class  CategoryHolder  {
		/** 分类图片 */
		ImageView coverView;
		/** 分类名称 */
		TextView nameView;
		/** 分类下的书籍数量 */
		TextView countView;
	}

}
