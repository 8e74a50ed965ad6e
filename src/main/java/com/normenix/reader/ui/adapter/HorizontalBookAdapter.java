/*
 * Feeds a horizontal strip of at most three books, each drawn as a cover image above its title.
 * getView reuses rows through a ViewHolder tag and sets the title from getBookId. It loads the
 * cover from getBookName through the shared image loader, unless the showImage flag or an empty
 * value calls for the default drawable. The flag is read once per adapter instance.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 横向滚动书籍列表的适配器，最多显示三项
 *
 */
public class HorizontalBookAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;
	/**
	 * Package-private, so classes in this package may read or replace the list directly.
	 */
	ArrayList<BookMeta> books;
	/** 为 true 时只显示默认图片 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public HorizontalBookAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.imageOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// Six books produce three items, one book produces one, and null produces none.
		return books == null ? 0 : books.size() > 3 ? 3 : books.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		/** 该书的书皮 */
		private ImageView cover;
		/** 该书的名字 */
		private TextView name;
		/**
		 * Looked up and stored with the holder, but getView does not change it.
		 */
		private RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bookstore_horizontalscrollview_adapter, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.book_cover_img);
			holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.book_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bookName = books.get(position).getBookName();
		if (showImage) {
			// The default drawable is set as the background and no image load is started for this
			// row.
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else if ("".equals(bookName)) {
			// Stops an unfinished load for the view's previous book before clearing the view to
			// the default cover.
			imageLoader.cancelDisplayTask(holder.cover);
			holder.cover.setImageDrawable(null);
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			imageLoader.displayImage(bookName, holder.cover, imageOptions);
		}
		holder.name.setText(books.get(position).getBookId());
		return convertView;
	}

}
