/*
 * Feeds an adapter view with up to three book rows from the book_list_adapter layout, recycling
 * rows through a ViewHolder kept as the tag. Each bind fills the cover, title-style texts, an
 * optional date, a status label, a corner badge on the second row and a count text from the
 * BookMeta at that position. The showImage flag, the image loader and the display options are
 * fixed at construction. setBooks swaps the list reference without notifying the view.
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

public class LatestBooksAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BookMeta> books;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Read once from AppContext when the adapter is created.
	 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public LatestBooksAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
		this.inflater = LayoutInflater.from(this.context);
	}

	// shows at most three books
	@Override
	public int getCount() {
		// Caps the row count at three: five books give 3 rows and one book gives 1. A null list
		// throws.
		return books.size() < 3 ? books.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the BookMeta.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setBooks(ArrayList<BookMeta> books){
		this.books = books;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.book_list_adapter, null);
			holder.coverImg = (ImageView) convertView.findViewById(R.id.book_cover_img);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.list_right_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.introTv = (TextView) convertView.findViewById(R.id.book_intro_tv);
			holder.authorTv = (TextView) convertView.findViewById(R.id.book_author_tv);
			holder.styleTv = (TextView) convertView.findViewById(R.id.book_style_tv);
			holder.finishTv = (TextView) convertView.findViewById(R.id.book_isfinish_tv);
			holder.wordsTv = (TextView) convertView.findViewById(R.id.book_wordscount_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getBookName supplies the URL used for the cover.
		String coverUrl = books.get(position).getBookName();
		// When showImage is true, only the placeholder background is set, and any image drawable
		// or pending load already on a recycled view is left in place. An empty URL cancels the
		// load and clears the drawable before setting the placeholder. Other URLs load
		// asynchronously.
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
		holder.introTv.setText(books.get(position).getCover());
		holder.authorTv.setText(books.get(position).getCategory());
		// A null date fails only the second test, because "".equals(null) is false. INVISIBLE
		// keeps the field's space.
		if(!"".equals(books.get(position).getPublishDate()) && books.get(position).getPublishDate()!= null){
			holder.styleTv.setVisibility(View.VISIBLE);
			holder.styleTv.setText(books.get(position).getPublishDate());
		}else{
			holder.styleTv.setVisibility(View.INVISIBLE);
		}
		
		// getIsbn() must be non-null. "0" picks the first fixed label and anything else picks the
		// second.
		if(books.get(position).getIsbn().equals("0")){
			holder.finishTv.setText("完结");
		}else{
			holder.finishTv.setText("连载中");
		}
		// Only position 1 can show a badge, with progress 1 or 2 choosing the drawable. All other
		// cases set GONE, clearing any badge from a recycled row.
		if(books.get(position).getProgress() == 1){
			if(position == 1){
				holder.rightIcon.setVisibility(View.VISIBLE);
				holder.rightIcon.setBackgroundResource(R.drawable.general__book_cover_view__timingc);
			}else{
				holder.rightIcon.setVisibility(View.GONE);
			}
		}else if(books.get(position).getProgress() == 2){
			if(position == 1){
				holder.rightIcon.setVisibility(View.VISIBLE);
				holder.rightIcon.setBackgroundResource(R.drawable.general__book_cover_view__recommed);				
			}else{
				holder.rightIcon.setVisibility(View.GONE);
			}
		}else{
			holder.rightIcon.setVisibility(View.GONE);
		}
		// Concatenation means a null getTags() value displays as "null" followed by the suffix.
		holder.wordsTv.setText(books.get(position).getTags() + "字");
		
		return convertView;
	}


	static class ViewHolder {
		ImageView coverImg,rightIcon;
		TextView nameTv,introTv,authorTv,styleTv,finishTv,wordsTv;
	}
}
