/*
 * Shows each LeaveMessage as a row of content, sender and time, with the sender and time prefixed
 * by the labels 发信人： (sender) and 时间： (time). Rows are recycled through a ViewHolder kept in the
 * view's tag, and a null list counts as zero rows.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.LeaveMessage;

import java.util.ArrayList;

public class LeaveMessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LeaveMessage> items;

    private LayoutInflater inflater;

    public LeaveMessageAdapter(Context context, ArrayList<LeaveMessage> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, not the message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setItems(ArrayList<LeaveMessage> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated once per view; later binds reuse the cached text views from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_leave_message_record_adapter_layout, null);
            holder.contentTv = (TextView) convertView.findViewById(R.id.leave_content_tv);
            holder.peopleTv = (TextView) convertView.findViewById(R.id.leave_people_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.leave_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets all three texts, so no value from a recycled row survives.
        holder.contentTv.setText(items.get(position).getContent());
        holder.peopleTv.setText("发信人：" + items.get(position).getSender());
        holder.timeTv.setText("时间：" + items.get(position).getTime());
        return convertView;
    }

    public static class ViewHolder {
        public TextView contentTv;
        public TextView peopleTv;
        public TextView timeTv;
    }
}
