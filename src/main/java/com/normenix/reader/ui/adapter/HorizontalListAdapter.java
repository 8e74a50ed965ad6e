/*
 * Shows up to three BookMeta records as text-only rows of the book_horizontal_list_adapter layout,
 * each with a style label, a name and a click-count line. getCount caps the row count at three,
 * and getView only ever receives positions below that cap. Views are cached in a
 * HorizontalListViewHolder kept as the row's tag.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookMeta;

import java.util.ArrayList;

public class HorizontalListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<BookMeta> books;
    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    int style = 0;
    public HorizontalListAdapter(Context context, ArrayList<BookMeta> books,int style) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(this.context);
        this.style = style;
    }

    @Override
    public int getCount() {
        // The count is capped at three: a list of 5 gives 3 rows and a list of 2 gives 2. The list
        // must be non-null.
        if (books.size() < 3) {
            return books.size();
        } else
            return 3;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position, not the BookMeta.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	HorizontalListViewHolder holder = null;
        // The layout is inflated and its three views looked up only once per row view.
        if (convertView == null) {
            holder = new HorizontalListViewHolder();
            convertView = inflater.inflate(R.layout.book_horizontal_list_adapter, null);
            holder.style = (TextView) convertView.findViewById(R.id.book_style_tv);
            holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
            holder.clickCount = (TextView) convertView.findViewById(R.id.book_click_tv);
            convertView.setTag(holder);
        } else {
            holder = (HorizontalListViewHolder) convertView.getTag();
        }
        // The style label is filled from getPublishDate.
        holder.style.setText(books.get(position).getPublishDate());

        holder.name.setText(books.get(position).getBookId());
        // The click-count label appends 点击量 to getFormat, so a value of 300 renders as 300点击量.
        holder.clickCount.setText(books.get(position).getFormat()+"点击量");
        return convertView;
    }

    static class HorizontalListViewHolder {
        TextView style;// 风格
        TextView name;
        TextView clickCount;
    }
}
