/*
 * Binds up to three ranked books to rows holding a cover image and one line of text, reusing
 * recycled rows through a tagged ViewHolder. getCount caps the rows, so only the first three list
 * entries are ever bound. Whether covers load is fixed by the "isShowImage" flag read at
 * construction. When that flag is true, or the address is empty, the row shows the default icon as
 * its background.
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
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Shows at most the first three ranked books.
 */
public class RankTopThreeAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ArrayList<BookMeta> books;
	private Context context;
	private LayoutInflater inflater;
	private boolean showImage = AppContext.getBoolean("isShowImage");	// 是否是无图模式

	/**
	 * The list is kept by reference, not copied, so changes made to it elsewhere show on the next
	 * bind.
	 */
	public RankTopThreeAdapter(Context context, ArrayList<BookMeta> mdata) {
		this.context = context;
		this.books = mdata;
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list gives 0; e.g. 2 books give 2 and 10 books give 3.
		if (books == null) {
			return 0;
		} else if (books.size() <= 3)
			return books.size();
		else
			return 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the BookMeta at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView cover;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its two views cached in a holder tagged on it for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.rank_adapter, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.book_rank_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.book_rank_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The book-name field is passed to the image loader as the cover address; an empty one
		// falls back to the default icon.
		String imgUrl = books.get(position).getBookName();
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			if("".equals(imgUrl)){
				// Cancelling first stops a load still pending for this recycled view from later
				// filling it with another book's cover. Clearing the drawable lets the background
				// icon show through.
				imageLoader.cancelDisplayTask(holder.cover);
				holder.cover.setImageDrawable(null);
				holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
			}else{
				imageLoader.displayImage(imgUrl, holder.cover, displayOptions);
			}
		}
		// The book-id field supplies the text shown as the name.
		holder.name.setText(books.get(position).getBookId());
		return convertView;
	}

}
