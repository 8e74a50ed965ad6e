/*
 * Shows up to three BookMeta entries as text rows of name, author and intro, with no images.
 * getView inflates a row once and keeps its three TextViews in a ViewHolder tag. On each bind it
 * fills them from getBookId, getCategory and getCover.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;

import java.util.ArrayList;

/**
 * 书名、作者与简介的列表适配器，最多显示三项
 *
 */
public class BookGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BookMeta> books;
	private LayoutInflater inflater;

	public BookGridAdapter(Context context, ArrayList<BookMeta> theme) {
		this.context = context;
		this.books = theme;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
	    // Limits the rows to the first three books; a null list yields none.
	    return books == null ? 0 : books.size() > 3 ? 3 : books.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the book.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		/** 书名 */
		TextView name;
		/** 作者 */
		TextView author;
		/** 简介 */
		TextView intro;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a null convertView triggers inflation, so every reused view must carry the holder
		// tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bookstore_commentdown_adapter, null);
			holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.author = (TextView) convertView.findViewById(R.id.author_name_tv);
			holder.intro = (TextView) convertView.findViewById(R.id.book_intro_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(books.get(position).getBookId());
		holder.author.setText(books.get(position).getCategory());
		holder.intro.setText(books.get(position).getCover());
		return convertView;
	}

}
