/*
 * Binds a list of ShareInfo records to two-line rows, showing each record's getUrl value as the
 * title line and its getPlatform value as the description line. The first row is drawn in the
 * app_title_color resource and every later row in a fixed color, and row views are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ShareInfo;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    private List<ShareInfo> items;
    private Context context;
    private LayoutInflater inflater;

    public BookmarkAdapter(Context context, List<ShareInfo> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for the list
     * view to redraw.
     */
    public void setItems(List<ShareInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first use the row is inflated and its two text views are cached in a holder tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bookmark, null);
            holder.chapterTitleTv = (TextView) convertView
                    .findViewById(R.id.chapter_title_tv);
            holder.chapterDescTv = (TextView) convertView
                    .findViewById(R.id.chapter_desc_tv);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Both branches set the color because a recycled view could otherwise carry the first
        // row's color into a later position.
        if (position == 0) {
            holder.chapterTitleTv.setTextColor(context.getResources().getColor(
                    R.color.app_title_color));
            holder.chapterDescTv.setTextColor(context.getResources().getColor(
                    R.color.app_title_color));
        } else {
            holder.chapterTitleTv.setTextColor(-14606047);
            holder.chapterDescTv.setTextColor(-14606047);
        }
        holder.chapterTitleTv.setText(items.get(position).getUrl());
        holder.chapterDescTv.setText(items.get(position).getPlatform());
        return convertView;
    }

    private class ViewHolder {
        TextView chapterTitleTv;
        TextView chapterDescTv;
    }
}
