/*
 * Shows covers and names for at most the first three BookMeta entries, in rank_adapter rows.
 * getCount caps the row count, and getView binds each row through a RankHolder held in the view
 * tag. Covers come from the shared ImageLoader unless the isShowImage flag, read once per
 * instance, is true.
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

public class TopThreeCoverAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BookMeta> books ;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions ;
	private  boolean showImages = AppContext.getBoolean("isShowImage");
	
	public TopThreeCoverAdapter(Context context,ArrayList<BookMeta> books){
		this.context = context;
		this.books = books;
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.displayOptions = ImageLoaderHelper.getDisplayOptions();
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Example: 5 books give 3 rows, 2 books give 2, and a null list gives 0.
		return books == null ? 0 : (books.size() < 3 ? books.size():3);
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
		RankHolder rankHolder;
		if(convertView == null){
			rankHolder = new RankHolder();
			convertView = inflater.inflate(R.layout.rank_adapter, null);
			rankHolder.coverView = (ImageView) convertView.findViewById(R.id.book_rank_img);
			rankHolder.rankNameView = (TextView) convertView.findViewById(R.id.book_rank_tv);
			convertView.setTag(rankHolder);
		}else{
			rankHolder = (RankHolder) convertView.getTag();
		}
		// getBookName supplies the cover URL and getBookId the name shown.
		String coverUrl = books.get(position).getBookName();
		if(showImages){
			rankHolder.coverView.setBackgroundResource(R.drawable.bookshelf_new_icon);
		}else{
			// An empty URL cancels any load still tied to this recycled view and clears its
			// drawable, so an earlier row's image cannot arrive over the placeholder.
			if("".equals(coverUrl)){
				imageLoader.cancelDisplayTask(rankHolder.coverView);
				rankHolder.coverView.setImageDrawable(null);
				rankHolder.coverView.setBackgroundResource(R.drawable.bookshelf_new_icon);
			}else{
				imageLoader.displayImage(coverUrl, rankHolder.coverView, displayOptions);
			}	
		}
		rankHolder.rankNameView.setText(books.get(position).getBookId());
		return convertView;
	}
	
	static class RankHolder{
		TextView rankNameView;
		ImageView coverView;
	}

}
