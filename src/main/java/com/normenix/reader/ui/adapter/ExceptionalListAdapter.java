/*
 * Binds ExceptionalRecord entries to rows of the book_exceptional_list_adapter layout. Each row
 * shows a 1-based rank, a name, an amount, info text and an avatar loaded asynchronously from the
 * record's cover URL. getView caches the row's views in an ExceptionalListViewHolder kept as the
 * view's tag, and setBooks replaces the list, which the widget re-reads after
 * notifyDataSetChanged.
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
import com.normenix.reader.ui.bean.ExceptionalRecord;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

public class ExceptionalListAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;// 图片参数
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ExceptionalRecord> books;
    /**
     * Read once when the adapter is built; with the flag set, every avatar is only the placeholder
     * background.
     */
    private boolean showImage = AppContext.getBoolean("isShowImage"); 
    public ExceptionalListAdapter(Context context, ArrayList<ExceptionalRecord> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
    }

    @Override
    public int getCount() {
        // There is no null guard here, so the list given to the constructor or to setBooks must be
        // non-null.
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ExceptionalRecord.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setBooks(ArrayList<ExceptionalRecord> books) {
        this.books = books;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExceptionalListViewHolder holder = null;
        // New rows are inflated and their six views looked up once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new ExceptionalListViewHolder();
            convertView = inflater.inflate(R.layout.book_exceptional_list_adapter, null);
            holder.name = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.exceptionalText = (TextView) convertView.findViewById(R.id.user_exceptional_tv);
            holder.count = (TextView) convertView.findViewById(R.id.counts_tv);
            holder.amount = (TextView) convertView.findViewById(R.id.user_exceptional_num_tv);
            holder.info = (TextView) convertView.findViewById(R.id.user_exceptional_infor_tv);
            holder.cover = (ImageView) convertView.findViewById(R.id.user_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ExceptionalListViewHolder) convertView.getTag();
        }

        // The avatar URL comes from the record's getCover.
        String imageUrl = books.get(position).getCover();
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			// For an empty URL, the pending load on the reused ImageView is cancelled and its old
			// drawable cleared, so an earlier row's avatar cannot appear here.
			if ("".equals(imageUrl)) {
				imageLoader.cancelDisplayTask(holder.cover);
				holder.cover.setImageDrawable(null);
				holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
			} else {
				imageLoader.displayImage(imageUrl, holder.cover,imageOptions);// 异步加载显示网络图片
			}
		}
        // The rank follows list order, not any record field, so position 0 reads "1" and position
        // 9 reads "10".
        holder.count.setText((position + 1) + "");
        holder.name.setText(books.get(position).getName());
        holder.amount.setText(books.get(position).getAmount());
        holder.info.setText(books.get(position).getInfo());
       
        return convertView;
    }

    static class ExceptionalListViewHolder {
        ImageView cover;
        TextView name;
        TextView exceptionalText;
        TextView count;
        TextView amount;
        TextView info;
    }
}
