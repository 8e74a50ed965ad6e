/*
 * Fills the bookshelf grid, one cell per BookMeta with a text label and a cover image. The cover
 * depends on two sentinel values of getBookName and on the no-image flag read from AppContext;
 * ordinary entries load their cover through the shared ImageLoader only when that flag is false.
 * setBooks swaps the list and rereads the flag, so a mode change takes effect on the next refresh.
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

public class BookshelfGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BookMeta> books;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	/**
	 * Read here and again in setBooks; true selects fixed placeholder covers instead of image
	 * loading.
	 */
	private boolean showImage = AppContext.getBoolean("isShowImage");	// 是否是无图模式

	public BookshelfGridAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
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

	/**
	 * Does not call notifyDataSetChanged; the caller must do so for the grid to show the new list
	 * or mode.
	 */
	public void setBooks(ArrayList<BookMeta> books) {
		showImage = AppContext.getBoolean("isShowImage");
		this.books = books;
	}

	static class ViewHolder {
		TextView name;
		ImageView cover;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bookshelf_gridview_adapter,
					null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.book_cover_img);
			holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label text comes from getBookId, while getBookName below supplies the cover sentinel
		// or image URI.
		holder.name.setText(books.get(position).getBookId());
		// =============================== 设置封面图
		String bookName = books.get(position).getBookName();
		if (showImage) {
			// The add-book sentinel gives the same image in both modes: a name equal to
			// default_book_cover always shows add_book_img.
			if ("default_book_cover".equals(bookName)) {
				holder.cover.setImageResource(R.drawable.add_book_img);
			} else {
				if ("local_novel_default_img".equals(bookName)) {
					holder.cover
							.setImageResource(R.drawable.bookshelf_new_icon);
				} else {
					holder.cover
							.setImageResource(R.drawable.bookshelf_new_icon);
				}
			}
		} else {
			if ("default_book_cover".equals(bookName)) {
				holder.cover.setImageResource(R.drawable.add_book_img);
			} else {
				if ("local_novel_default_img".equals(bookName)) {
					holder.cover.setImageResource(R.drawable.xhyd_default_img);
				} else {
					// Any other name is passed to the loader as the image URI.
					imageLoader.displayImage(books.get(position).getBookName(),
							holder.cover, displayOptions);
				}
			}
		}
		return convertView;
	}

}
