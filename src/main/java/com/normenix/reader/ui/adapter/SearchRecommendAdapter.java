/*
 * Shows every book in the list as a numbered text row with two text fields and no images. Rows
 * come from the search_recomm_adapter layout and are recycled through a ViewHolder kept in the
 * tag.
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

public class SearchRecommendAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BookMeta> books;

	public SearchRecommendAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// There is no cap and no null check, so every entry gets a row and a null list throws.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_recomm_adapter, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.authorTv = (TextView) convertView.findViewById(R.id.book_author_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Numbering is 1-based: position 0 shows "1. " followed by getBookId().
		holder.nameTv.setText((position+1)+". "+books.get(position).getBookId());
		holder.authorTv.setText(books.get(position).getCategory());

		return convertView;
	}

	static class ViewHolder {
		TextView nameTv,authorTv;
	}
}
