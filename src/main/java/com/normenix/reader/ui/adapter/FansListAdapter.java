/*
 * Binds FanBean entries to rows of the book_fans_list_adapter layout, each with an avatar, a name,
 * a level and a 1-based rank taken from the row position. getView inflates a row once and reuses
 * its FansListViewHolder from the view tag. It loads the avatar through the shared ImageLoader
 * unless the isShowImage flag is set. setBooks replaces the list for the next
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
import com.normenix.reader.ui.bean.FanBean;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

public class FansListAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;// 图片参数
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<FanBean> books;
    /**
     * Captured at construction; this instance does not see later changes to the setting.
     */
    private boolean showImage = AppContext.getBoolean("isShowImage");
    
    public FansListAdapter(Context context, ArrayList<FanBean> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(this.context);	
        imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
    }

    @Override
    public int getCount() {
    	// A null list yields zero rows.
    	return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the position, not the FanBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setBooks(ArrayList<FanBean> books) {
        this.books = books;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansListViewHolder holder = null;
        // The view lookup runs only for freshly inflated rows.
        if (convertView == null) {
            holder = new FansListViewHolder();
            convertView = inflater.inflate(R.layout.book_fans_list_adapter, null);
            holder.name = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.level = (TextView) convertView.findViewById(R.id.fans_level_tv);
            holder.count = (TextView) convertView.findViewById(R.id.counts_tv);
            holder.cover = (ImageView) convertView.findViewById(R.id.user_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (FansListViewHolder) convertView.getTag();
        }
		// The avatar URL comes from getCover.
		String imageUrl = books.get(position).getCover();
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			// For an empty URL, the reused ImageView's pending load is cancelled and its drawable
			// cleared before the placeholder goes on.
			if ("".equals(imageUrl)) {
				imageLoader.cancelDisplayTask(holder.cover);
				holder.cover.setImageDrawable(null);
				holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
			} else {
				imageLoader.displayImage(imageUrl, holder.cover,imageOptions);// 异步加载显示网络图片
			}
		}

        holder.name.setText(books.get(position).getName());
        // The rank is position plus one, so the top row shows "1".
        holder.count.setText((position+1)+"");
        holder.level.setText(books.get(position).getLevel());
        return convertView;
    }

    static class FansListViewHolder {
        ImageView cover;
        TextView name;
        TextView level;
        TextView count;
    }
}
