/*
 * Binds BookMeta entries to rows of the bookstore_editor_adapter layout, each with a cover image
 * and two text lines. Rows are recycled through a ViewHolder kept in the view tag. Covers are
 * loaded by the shared ImageLoader, unless the isShowImage flag, read once per instance, is true.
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

public class EditorBookAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible, so code elsewhere in this package can change the list; notifyDataSetChanged
	 * must follow any change.
	 */
	ArrayList<BookMeta> books;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions ;
	private  boolean showImages = AppContext.getBoolean("isShowImage");
	
	public EditorBookAdapter(Context context,ArrayList<BookMeta> books){
		this.context = context;
		this.books = books;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderHelper.getImageLoader();
		displayOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// Writes the size to standard output on every call. A null list throws here.
		System.out.println("bookInfosList.size()------"+books.size());
		// Returns the size unchanged for every list, since a size is never negative.
		return books.size() > 0 ? books.size():0;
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
		ViewHolder viewHolder;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bookstore_editor_adapter, null);
			viewHolder.coverView = (ImageView) convertView.findViewById(R.id.book_cover_img);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.book_name_tv);
			viewHolder.authorView = (TextView) convertView.findViewById(R.id.book_author_name_tv);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.book_rl);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getBookName supplies the cover URL, getBookId the title text and getCategory the author
		// text.
		String coverUrl = books.get(position).getBookName();
		
		if(showImages){
			viewHolder.coverView.setBackgroundResource(R.drawable.bookshelf_new_icon);
		}else{
			// For an empty URL, any pending load tied to this recycled view is cancelled and its
			// drawable cleared. This stops a late download for a previous row from showing over
			// the placeholder.
			if("".equals(coverUrl)){
				imageLoader.cancelDisplayTask(viewHolder.coverView);
				viewHolder.coverView.setImageDrawable(null);
				viewHolder.coverView.setBackgroundResource(R.drawable.bookshelf_new_icon);
			}else{
				imageLoader.displayImage(coverUrl, viewHolder.coverView, displayOptions);
			}	
		}
			
		viewHolder.nameView.setText(books.get(position).getBookId());
		viewHolder.authorView.setText(books.get(position).getCategory());
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView coverView;
		private TextView nameView;
		private TextView authorView;
		private RelativeLayout container;
	}

}
