/*
 * Fills an adapter view with at most three books, each row showing a cover plus the getBookId and
 * getCategory texts. The cover source depends on the showImage flag read at construction and on
 * the loader and options from ImageLoaderHelper. books is package-visible, so other classes in
 * this package can read or replace it directly.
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

public class SimilarBookAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private boolean showImage = AppContext.getBoolean("isShowImage");
	ArrayList<BookMeta> books;

	public SimilarBookAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		this.inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
	}

	// shows at most three books
	@Override
	public int getCount() {
		// With <= the result matches a plain < test: three books give 3, and four or more are
		// capped at 3.
		return books.size() <= 3 ? books.size() : 3;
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
			convertView = inflater.inflate(R.layout.similar_recomment_adapter, null);
			holder.coverImg = (ImageView) convertView.findViewById(R.id.book_cover_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.authorTv = (TextView) convertView.findViewById(R.id.book_author_name_tv);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.book_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getBookName supplies the cover URL.
		String coverUrl = books.get(position).getBookName();
		// showImage true sets only the placeholder background and does not clear a recycled image
		// or pending load. An empty URL cancels the load and clears the drawable first. Other URLs
		// are loaded asynchronously.
		if(showImage){
			holder.coverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
		}else if("".equals(coverUrl)){
			imageLoader.cancelDisplayTask(holder.coverImg);
			holder.coverImg.setImageDrawable(null);
			holder.coverImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
		}else{
			imageLoader.displayImage(coverUrl, holder.coverImg, imageOptions);
		}
	
		holder.nameTv.setText(books.get(position).getBookId());
		holder.authorTv.setText(books.get(position).getCategory());

		return convertView;
	}


	/**
	 * Holds the views found once per inflated row, so binding a recycled row skips the lookups.
	 */
	private class ViewHolder {
		private ImageView coverImg;
		private TextView nameTv,authorTv;
		private RelativeLayout itemLayout;
	}
}
