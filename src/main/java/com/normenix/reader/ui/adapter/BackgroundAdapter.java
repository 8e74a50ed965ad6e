/*
 * Lists background choices, each shown as an image and a caption, with one row marked as selected.
 * The owner sets the marked row through setSelectedPosition; getView then shows the checkbox and
 * the title color on that row and hides the checkbox on the others. An item whose getUserName is
 * empty stands for the default choice and gets a fixed drawable and the caption 默认. Otherwise
 * getUserName is loaded as the image and getTime becomes the caption.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.CommentInfo;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 我的背景
 *
 */
public class BackgroundAdapter extends BaseAdapter {
	private ArrayList<CommentInfo> items;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row shows as selected until a position is set.
	 */
	private int selectedPosition = -1;

	public BackgroundAdapter(Context context, ArrayList<CommentInfo> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.imageOptions = ImageLoaderHelper.getDisplayOptions();
		this.items = items;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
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
		return 0;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_user_bg_change_adapter, null);
			holder.image = (ImageView) convertView.findViewById(R.id.user_bg_img);
			holder.name = (TextView) convertView.findViewById(R.id.user_bg_name_tv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.user_bg_selected_cd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if ("".equals(items.get(position).getUserName())) {
			// Cancelling any pending load first stops an image for the item this recycled row
			// showed before from landing on the default row.
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
			holder.image.setBackgroundResource(R.drawable.people_center);
			holder.name.setTextColor(context.getResources().getColor(R.color.app_title_color));
			holder.name.setText("默认");
		} else {
			// Clears the default background a reused row may carry, so it does not show behind the
			// loaded image.
			holder.image.setBackgroundResource(0);
			imageLoader.displayImage(items.get(position).getUserName(), holder.image, imageOptions);
			holder.name.setText(items.get(position).getTime());
		}
		// This block runs for every row and sets the caption color last, so it overrides the color
		// chosen above; e.g. after setSelectedPosition(2), only row 2 shows the checkbox and the
		// title color.
		if (selectedPosition == position) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.name.setTextColor(context.getResources().getColor(R.color.app_title_color));
		} else {
			holder.name.setTextColor(0xFF4B4B4B);
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}
}
