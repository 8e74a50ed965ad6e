/*
 * Shows a user's books as a grid of cover images, each opening the book's detail screen through
 * BookClickListener when tapped. The context and books fields are package-private because that
 * listener reads them at click time. Covers come from getBookName as an image URI, loaded by the
 * shared ImageLoader unless the no-image flag read at construction is set.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

public class UserBookCoverAdapter extends BaseAdapter {
	Context context;
	ArrayList<BookMeta> books;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	/**
	 * Read only at construction; there is no setter, so a mode change needs a new adapter.
	 */
	private boolean showImage = AppContext.getBoolean("isShowImage");	// 是否是无图模式

	public UserBookCoverAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		if (books == null) {
			return 0;
		} else
			return books.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView cover;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.person_book_list_adapter,
					null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.book_cover_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		String imgUrl = books.get(position).getBookName();
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			// For an empty URI the pending load on this recycled ImageView is cancelled and its
			// image cleared first, so a late load from the row it showed before cannot cover the
			// placeholder.
			if("".equals(imgUrl)){
				imageLoader.cancelDisplayTask(holder.cover);
				holder.cover.setImageDrawable(null);
				holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
			}else{
				imageLoader.displayImage(imgUrl, holder.cover, displayOptions);
			}
		}
		// A fresh listener each bind ties the click to the position currently shown.
		holder.cover.setOnClickListener(new BookClickListener(this, position));
		return convertView;
	}

}
