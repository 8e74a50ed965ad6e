/*
 * Backs a bookshelf edit list where each BookMeta row has a cover, a label and a selection
 * checkbox. Selection is kept in two places at once: checkedStates maps row positions to checked
 * flags and drives the checkboxes, and AppContext.itemList holds the selected BookMeta objects.
 * CheckBoxListener, selectAll and deselectAll each update both so they stay in step; the caller
 * must call notifyDataSetChanged after a bulk change for the checkboxes to redraw.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

public class ManageBookshelfAdapter extends BaseAdapter {
    private boolean showImage = AppContext.getBoolean("isShowImage");
    private Context context;
    /**
     * Package-private so CheckBoxListener can look up the tapped row's book.
     */
    ArrayList<BookMeta> items;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Keyed by row position; a position with no entry reads as false, so rows start unchecked.
     */
    SparseBooleanArray checkedStates;

    public ManageBookshelfAdapter(Context context, ArrayList<BookMeta> items,
                                  SparseBooleanArray checkedStates) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();
        inflater = LayoutInflater.from(this.context);
        this.checkedStates = checkedStates;
    }

    /**
     * Clearing first means itemList ends holding exactly the current items, for 3 books those 3
     * with positions 0 to 2 set true, rather than adding to an earlier selection.
     */
    public void selectAll() {
        AppContext.itemList.clear();
        AppContext.itemList.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, true);
        }
    }

    public void deselectAll() {
        AppContext.itemList.clear();
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions in checkedStates must line up with the new items list, since both are indexed by
     * row.
     */
    public void updateData(ArrayList<BookMeta> items,
                           SparseBooleanArray checkedStates) {
        this.items = items;
        this.checkedStates = checkedStates;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.manage_bookshelf_adapter, null);
            holder.coverIv = (ImageView) convertView.findViewById(R.id.book_cover_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.book_name_tv);
            holder.selectCb = (CheckBox) convertView.findViewById(R.id.book_selected_cd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = items.get(position).getBookName();
        if (showImage) {
            // The "local_novel_default_img" marker selects the bundled default cover in both image
            // modes instead of being treated as a URL.
            if ("local_novel_default_img".equals(url)) {
                holder.coverIv.setImageResource(R.drawable.xhyd_default_img);
            } else {
                holder.coverIv.setBackgroundResource(R.drawable.bookshelf_new_icon);
            }
        } else {
            // An empty URL cancels any pending load on the recycled cover before clearing it, so
            // an earlier row's cover cannot land here.
            if ("".equals(url)) {
                imageLoader.cancelDisplayTask(holder.coverIv);
                holder.coverIv.setImageDrawable(null);
                holder.coverIv.setBackgroundResource(R.drawable.bookshelf_new_icon);
            } else {
                if ("local_novel_default_img".equals(url)) {
                    holder.coverIv.setImageResource(R.drawable.xhyd_default_img);
                } else {
                    imageLoader.displayImage(url, holder.coverIv, displayOptions);
                }
            }
        }
        holder.nameTv.setText(items.get(position).getBookId());
        // The checkbox is reset from checkedStates on every bind, because a recycled row would
        // otherwise keep another book's checked state; a new listener carries the current
        // position.
        holder.selectCb.setChecked(checkedStates.get(position));
        holder.selectCb.setOnClickListener(new CheckBoxListener(this, position));
        return convertView;
    }

    public static class ViewHolder {
        ImageView coverIv;
        TextView nameTv;
        public CheckBox selectCb;
    }
}
