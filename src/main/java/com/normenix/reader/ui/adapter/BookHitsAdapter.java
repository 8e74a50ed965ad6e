/*
 * Shows a single book row built from the BookMeta at position 0, using the same cover, text and
 * status rules as the other book adapters. getCount reports one row whenever a list is set, even
 * an empty one. getView therefore checks the size before reading and leaves the row's views
 * unfilled when there is nothing to show. setBooks replaces the list, and the showImage flag read
 * at construction decides whether covers are loaded at all.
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
 * 书籍列表 ListView 适配器，列表不为空时只显示一项
 *
 */
public class BookHitsAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private ArrayList<BookMeta> books;
	private Context context;
	private LayoutInflater inflater;
	/** 为 true 时只显示默认图片 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public BookHitsAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.imageOptions = ImageLoaderHelper.getDisplayOptions();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Any non-null list reports exactly one row, so only the item at position 0 is ever shown.
		return books == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setBooks(ArrayList<BookMeta> books) {
		this.books = books;
	}

	static class ViewHolder {
		/** 书皮图片 */
		ImageView cover;
		/** 书名 */
		TextView name;
		/** 书的简介 */
		TextView intro;
		/** 书的作者 */
		TextView author;
		/** 书的类型 */
		TextView style;
		/** 书的完结情况 */
		TextView finish;
		/** 书的字数 */
		TextView wordCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.book_list_adapter, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.book_cover_img);
			holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.intro = (TextView) convertView.findViewById(R.id.book_intro_tv);
			holder.author = (TextView) convertView.findViewById(R.id.book_author_tv);
			holder.style = (TextView) convertView.findViewById(R.id.book_style_tv);
			holder.finish = (TextView) convertView.findViewById(R.id.book_isfinish_tv);
			holder.wordCount = (TextView) convertView.findViewById(R.id.book_wordscount_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards the reads below, since getCount still reports one row for an empty list.
		if (books.size() > 0) {
			String bookName = books.get(position).getBookName();
			if (showImage) {
				holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
			} else if ("".equals(bookName)) {
				// Cancels a pending load and clears the drawable, so a late image for another book
				// cannot replace the default cover.
				imageLoader.cancelDisplayTask(holder.cover);
				holder.cover.setImageDrawable(null);
				holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
			} else {
				imageLoader.displayImage(bookName, holder.cover, imageOptions);
			}
			holder.name.setText(books.get(position).getBookId());
			holder.intro.setText(books.get(position).getCover());
			holder.author.setText(books.get(position).getCategory());
			// An empty or null value hides the type label but keeps its space; otherwise the label
			// is shown with that text.
			if ("".equals(books.get(position).getPublishDate()) || books.get(position).getPublishDate() == null) {
				holder.style.setVisibility(View.INVISIBLE);
			} else {
				holder.style.setVisibility(View.VISIBLE);
				holder.style.setText(books.get(position).getPublishDate());
			}
			// Only "0" yields 完结; any other value yields 连载中.
			if (books.get(position).getIsbn().equals("0")) {
				holder.finish.setText("完结");
			} else {
				holder.finish.setText("连载中");
			}
			// Appends 字 to the tags value, e.g. 5000 shows as 5000字.
			holder.wordCount.setText(books.get(position).getTags() + "字");
		}
		return convertView;
	}

}
