/*
 * Feeds one page's books into a grid, inflating a cell per book and reusing recycled cells through
 * a ViewHolder tagged on each cell. Covers load asynchronously through the shared image loader and
 * display options. The "isShowImage" flag or an empty cover selects the bundled drawable instead.
 * The flag is read once, when the adapter is created.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.Book;
import com.normenix.reader.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page of the book grid in a pager: each cell shows the book's cover and name.
 */
public class PageGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Book> books;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/** 为 true 时只显示默认图片 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public PageGridAdapter(Context context, List<Book> books) {
		this.books = books;
		inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.imageOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still need a non-null list whenever the
		// count is above zero.
		return books == null ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when books are added or removed.
		return position;
	}

	static class ViewHolder {
		ImageView cover;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled cell, inflate one and keep its two views in a holder tagged on it, so
		// later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bookstore_horizontalscrollview_adapter, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.book_cover_img);
			holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the exact empty string picks the default drawable; a null cover is passed on to the
		// loader.
		String cover = books.get(position).getCover();
		// With images switched off, or an empty cover, the default drawable is shown.
		if (showImage || "".equals(cover)) {
			holder.cover.setImageResource(R.drawable.bookshelf_new_icon);
		} else {
			imageLoader.displayImage(cover, holder.cover, imageOptions);
		}
		holder.name.setText(books.get(position).getName());
		return convertView;
	}

}
