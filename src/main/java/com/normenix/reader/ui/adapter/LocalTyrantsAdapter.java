/*
 * Renders a ranked list of LocalTyrant users, one row per entry with an avatar, user name, fans
 * count, a derived level line and a rank number taken from the row position. Avatars load through
 * universal-image-loader unless the isShowImage setting is on, and an empty URL shows the
 * bookshelf placeholder. The level line is CountFormatter.formatReadCount applied to the fans
 * count string.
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
import com.normenix.reader.ui.bean.LocalTyrant;
import com.normenix.reader.util.CountFormatter;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

public class LocalTyrantsAdapter extends BaseAdapter {
    /**
     * Read once when the adapter is built.
     */
    private boolean showImage = AppContext.getBoolean("isShowImage");
    private Context context;
    private ArrayList<LocalTyrant> items;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public LocalTyrantsAdapter(Context context, ArrayList<LocalTyrant> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoaderHelper.getImageLoader();
        displayOptions = ImageLoaderHelper.getDisplayOptions();
    }

    @Override
    public int getCount() {
        // items must be non-null here; a null list throws NullPointerException.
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

    /**
     * Swaps the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setItems(ArrayList<LocalTyrant> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.local_listtyrants_adapter, null);
            holder.authorTv = (TextView) convertView.findViewById(R.id.author_tv);
            holder.fansCountTv = (TextView) convertView.findViewById(R.id.fensi_count_tv);
            holder.countsTv = (TextView) convertView.findViewById(R.id.counts_tv);
            holder.fansLevelTv = (TextView) convertView.findViewById(R.id.fans_level_tv);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.local_user_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = items.get(position).getAvatarUrl();
        if (showImage) {
            holder.avatarIv.setBackgroundResource(R.drawable.bookshelf_new_icon);
        } else {
            // An empty URL cancels any pending load on the recycled ImageView before clearing it,
            // so a previous row's avatar cannot arrive late.
            if ("".equals(url)) {
                imageLoader.cancelDisplayTask(holder.avatarIv);
                holder.avatarIv.setImageDrawable(null);
                holder.avatarIv.setBackgroundResource(R.drawable.bookshelf_new_icon);
            } else {
                imageLoader.displayImage(url, holder.avatarIv, displayOptions);
            }
        }
        holder.authorTv.setText(items.get(position).getUserName());
        // The raw fans count string is shown as is; the level line below shows the formatted form.
        holder.fansCountTv.setText(items.get(position).getFansCount());
        // The rank is the 1-based position, so position 0 shows "1"; concatenating with "" makes a
        // String, since TextView.setText(int) would treat the number as a resource id.
        holder.countsTv.setText("" + (position + 1));
        // The level is derived only from a non-empty, non-null fans count. Otherwise fansLevelTv
        // is cleared.
        if (!"".equals(items.get(position).getFansCount()) && items.get(position).getFansCount() != null) {
            String levelText = CountFormatter.formatReadCount(items.get(position).getFansCount());
            holder.fansLevelTv.setText(levelText);
        } else {
            // Clearing the text matters because a recycled row may still show the previous row's
            // level.
            holder.fansLevelTv.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView authorTv;
        TextView fansCountTv;
        TextView countsTv;
        TextView fansLevelTv;
        ImageView avatarIv;
    }
}
