package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ThemeSetting;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 热门分类的适配器，最多显示四项
 *
 */
public class CategoryAdapter extends BaseAdapter {

	private d_2 imageLoader;
	private c_2 imageOptions;
	private Context context;
	private ArrayList<ThemeSetting> themes;
	private LayoutInflater inflater;
	/** 为 true 时只显示默认图片 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public CategoryAdapter(Context context, ArrayList<ThemeSetting> themes) {
		this.context = context;
		this.themes = themes;
		inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.imageOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// themes must be non-null, because there is no null check here. At most four rows: 6
		// themes give 4 and 3 give 3.
		return themes.size() > 4 ? 4 : themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ThemeSetting.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		/** 分类图片 */
		ImageView image;
		/** 分类名称 */
		TextView name;
		/** 分类下的书籍数量 */
		TextView num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.findhot_category_adapter, null);
			holder.image = (ImageView) convertView.findViewById(R.id.hot_img);
			holder.name = (TextView) convertView.findViewById(R.id.category_name_tv);
			holder.num = (TextView) convertView.findViewById(R.id.category_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String image = themes.get(position).getLineSpacing();
		// With images switched off, or an empty value, the default drawable is set; otherwise the
		// value goes to the loader.
		if (showImage) {
			holder.image.setImageResource(R.drawable.bookshelf_new_icon);
		} else if ("".equals(image)) {
			holder.image.setImageResource(R.drawable.bookshelf_new_icon);
		} else {
			imageLoader.a(image, holder.image, imageOptions);
		}
		holder.name.setText(themes.get(position).getFontColor());
		// The count is shown with the suffix +本, e.g. "120" becomes "120+本".
		holder.num.setText(themes.get(position).getBgColor() + "+本");
		return convertView;
	}
}
