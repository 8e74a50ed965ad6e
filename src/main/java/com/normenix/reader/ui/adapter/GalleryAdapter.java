/*
 * Supplies one cover image per BookMeta to a gallery-style view, using gallery_item rows. A view
 * is reused only when it carries a tag; otherwise a new row is inflated. Every cover goes through
 * the shared ImageLoader, with no isShowImage check.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.List;

public class GalleryAdapter extends BaseAdapter{
	
	Context context;
	List<BookMeta> books;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions ;
	
	
	public GalleryAdapter(Context context, List<BookMeta> list){
		this.context = context;
		this.books = list;
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.displayOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		return books == null ? 0:books.size();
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
		GalleryHolder holder;
		if(convertView != null && convertView.getTag() != null){
			holder = (GalleryHolder) convertView.getTag();	
		}else{
			holder = new GalleryHolder();
			// Passing parent with attachToRoot false applies the layout params from gallery_item
			// without adding the row to parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent,false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_iv);
			convertView.setTag(holder);
		}
		// The size check guards against an empty list; getBookName provides the image URL.
		if(books.size() > 0){
			String coverUrl = books.get(position).getBookName();
			imageLoader.displayImage(coverUrl, holder.imageView, displayOptions);
		}
		return convertView;
	}
	
	class GalleryHolder {
		ImageView imageView;
	}

}
