/*
 * Binds BookMeta records to rows of the activity_bookstore_thousand_adapter layout, showing a
 * cover, a name, an intro and an author. A limit of 3 passed at construction caps the list at
 * three rows, and any other limit shows the whole list. getView inflates a row once, caches its
 * views in a ThousandBookViewHolder kept as the tag, and loads covers asynchronously unless
 * isShowImage is set.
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

public class ThousandBookAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;// 图片参数
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<BookMeta> books;
    /**
     * Only the value 3 changes behaviour; every other value leaves the row count uncapped.
     */
    private int limit = 0;
    /**
     * Read once at construction; when it is true, covers are only the placeholder background.
     */
    private boolean showImage = AppContext.getBoolean("isShowImage");
    
    public ThousandBookAdapter(Context context, ArrayList<BookMeta> books,int limit) {
        this.context = context;
        this.books = books;
        this.limit =limit;
        imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
		inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // With limit 3, a list of 10 gives 3 rows and a list of 2 gives 2; this branch needs a
        // non-null list. With limit 0, a list of 10 gives 10 rows and a null list gives 0.
        if(limit == 3){
        	if(books.size() < 3){
        		return books.size();
        	} else 
        		return 3;
        } else
        return books == null ? 0 : books.size();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThousandBookViewHolder holder = null;
        // The layout is inflated and its views looked up only for new rows; recycled rows read the
        // holder from the tag.
        if (convertView == null) {
            holder = new ThousandBookViewHolder();
            convertView = inflater.inflate(R.layout.activity_bookstore_thousand_adapter, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.book_cover_img);
            holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
            holder.intro = (TextView) convertView.findViewById(R.id.book_intro_tv);
            holder.author = (TextView) convertView.findViewById(R.id.book_author_tv);
            holder.hour = (TextView) convertView.findViewById(R.id.hour_tv);
            holder.minute = (TextView) convertView.findViewById(R.id.minute_tv);
            holder.second = (TextView) convertView.findViewById(R.id.second_tv);
            
            convertView.setTag(holder);

        } else {
            holder = (ThousandBookViewHolder) convertView.getTag();
        }

        // The cover URL comes from getBookName.
        String imageUrl = books.get(position).getBookName();
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			// Only an empty string counts as no cover; the reused view's pending load is then
			// cancelled and its drawable cleared.
			if ("".equals(imageUrl)) {
				imageLoader.cancelDisplayTask(holder.cover);
				holder.cover.setImageDrawable(null);
				holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
			} else {
				imageLoader.displayImage(imageUrl, holder.cover,imageOptions);// 异步加载显示网络图片
			}
		}
        holder.name.setText(books.get(position).getBookId());
        holder.intro.setText(books.get(position).getCover());
        holder.author.setText(books.get(position).getCategory());
        return convertView;
    }

    static class ThousandBookViewHolder {
        ImageView cover;
        TextView name;// 书名
        TextView intro;// 简介
        TextView author;// 作者
        TextView hour;// 小时
        TextView minute;// 分钟
        TextView second;// 秒钟
    }
   

}
