/*
 * Binds a list of ChapterContent items to rows that each show an icon, a text label and a chat
 * button. getView inflates or reuses a row and keeps its views in a ViewHolder tag. It fills the
 * label from getVolume and the icon from getWordCount, and wires the button to a listener that
 * only shows a toast. The showImage flag is read once when the adapter is built, so a later change
 * to that setting reaches only adapters made afterwards.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ChapterContent;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 我的关注
 *
 */
public class AttentionAdapter extends BaseAdapter {
	private ArrayList<ChapterContent> items;
	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/** 为 true 时只显示默认图片 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public AttentionAdapter(Context context, ArrayList<ChapterContent> items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the item, so callers look items up by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces only the list reference; rows reflect it the next time getView runs.
	 */
	public void setItems(ArrayList<ChapterContent> items) {
		this.items = items;
	}

	class ViewHolder {
		ImageView icon;
		TextView username;
		Button chatButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is treated like no view and inflated afresh, so the
		// cast below never meets a missing tag.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			// Passing the parent with false applies the parent's layout params without attaching
			// the row; the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_user_attention_adapter, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.attention_icon_iv);
			holder.username = (TextView) convertView.findViewById(R.id.attention_username_tv);
			holder.chatButton = (Button) convertView.findViewById(R.id.chat_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.username.setText(items.get(position).getVolume());
		String icon = items.get(position).getWordCount();
		if (showImage) {
			holder.icon.setImageResource(R.drawable.bookshelf_new_icon);
		} else if ("".equals(icon)) {
			holder.icon.setImageResource(R.drawable.bookshelf_new_icon);
		} else {
			imageLoader.displayImage(icon, holder.icon, imageOptions);
		}
		// A new listener is made on each bind, and its click shows the under-development toast
		// through this adapter's context.
		holder.chatButton.setOnClickListener(new UnderDevelopmentClickListener(this));

		return convertView;
	}
}
