/*
 * Fills grid cells with a cover image and a label for each BookMeta, taking the image URL from
 * getBookName and the label text from getBookId. Images load through the shared
 * universal-image-loader instance unless the isShowImage setting is on, in which case every cell
 * shows the bookshelf_new_icon placeholder.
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

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {
    /**
     * Read once at construction; later changes to the setting are not seen by this adapter.
     */
    private boolean showImage = AppContext.getBoolean("isShowImage");
    private Context context;
    private LayoutInflater inflater;
    private List<BookMeta> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public GroupGridAdapter(Context context, List<BookMeta> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();
    }

    @Override
    public int getCount() {
        // items must be non-null; there is no null guard, so a null list throws
        // NullPointerException.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_gridview_image_item, null);
            holder.groupHeaderIv = (ImageView) convertView.findViewById(R.id.img_multigroup_group_header);
            holder.groupNameTv = (TextView) convertView.findViewById(R.id.txt_multigroup_group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = items.get(position).getBookName();
        if (showImage) {
            holder.groupHeaderIv.setBackgroundResource(R.drawable.bookshelf_new_icon);
        } else {
            // An empty URL cancels any pending load on the recycled ImageView, clears its drawable
            // and falls back to the placeholder, so a previous cell's cover does not show through.
            if ("".equals(url)) {
                imageLoader.cancelDisplayTask(holder.groupHeaderIv);
                holder.groupHeaderIv.setImageDrawable(null);
                holder.groupHeaderIv.setBackgroundResource(R.drawable.bookshelf_new_icon);
            } else {
                // A non-empty URL is handed to the loader, which binds the result to this view.
                imageLoader.displayImage(url, holder.groupHeaderIv, displayOptions);
            }
        }
        holder.groupNameTv.setText(items.get(position).getBookId());
        return convertView;
    }

    private static class ViewHolder {
        ImageView groupHeaderIv;
        TextView groupNameTv;
    }
}
