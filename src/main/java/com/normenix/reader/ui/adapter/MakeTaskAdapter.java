/*
 * Lists TaskBean entries as rows of name, completion status and integral value, recycling row
 * views through a ViewHolder tag. Rows at positions 3 and 4 have their name drawn in a separate
 * fixed color and every other row in black.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.TaskBean;

import java.util.ArrayList;

public class MakeTaskAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TaskBean> items;

    private LayoutInflater inflater;

    public MakeTaskAdapter(Context context, ArrayList<TaskBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // items must be non-null; there is no null guard.
        return items.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.maketask_center_adapter, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.maketask_name_tv);
            holder.completeTv = (TextView) convertView.findViewById(R.id.maketask_complete_tv);
            holder.integralTv = (TextView) convertView.findViewById(R.id.maketask_integral_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets all three texts so recycled rows show no stale data.
        holder.nameTv.setText(items.get(position).getName());
        holder.completeTv.setText(items.get(position).getCompleteStatus());
        holder.integralTv.setText(items.get(position).getIntegral());
        // The color depends only on position, not on the task, so it follows whichever tasks sit
        // at indices 3 and 4; the else branch resets black on recycled views.
        if (position == 3 || position == 4) {
            holder.nameTv.setTextColor(-433282);
        } else {
            holder.nameTv.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView completeTv;
        TextView integralTv;
    }
}
