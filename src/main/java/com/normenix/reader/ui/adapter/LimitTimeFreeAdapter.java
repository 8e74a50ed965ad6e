/*
 * Binds BookMeta records to rows of the limit_time_free_adapter layout: cover, name, intro,
 * author, a struck-through original price, a fixed free price, and an hour/minute/second countdown
 * to each record's timestamp. start sets running and runs a CountdownTicker, which re-posts itself
 * on handler every second and calls notifyDataSetChanged. That makes getView recompute every
 * visible countdown. stop clears running, so the next tick does not re-post.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class LimitTimeFreeAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;// 图片参数
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<BookMeta> books;
    /**
     * Formats the remaining milliseconds as HH:mm:ss; it is used only from getView on the
     * handler's thread.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Read once at construction; when it is true, covers are only the placeholder background.
     */
    private boolean showImage = AppContext.getBoolean("isShowImage");

    public LimitTimeFreeAdapter(Context context, ArrayList<BookMeta> books) {
        this.context = context;
        this.books = books;
        imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
        inflater = LayoutInflater.from(this.context);
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // 剩余时长按 GMT 格式化，避免本地时区偏移
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return books == null ? 0 : books.size();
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

    public void setBooks(ArrayList<BookMeta> books) {
        this.books = books;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LimitTimeFreeViewHolder holder = null;
        // New rows are inflated once and all nine views are cached in the holder, including the
        // three countdown fields.
        if (convertView == null) {
            holder = new LimitTimeFreeViewHolder();
            convertView = inflater.inflate(R.layout.limit_time_free_adapter, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.book_cover_img);
            holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
            holder.intro = (TextView) convertView.findViewById(R.id.book_intro_tv);
            holder.author = (TextView) convertView.findViewById(R.id.book_author_tv);
            holder.newPrice = (TextView) convertView.findViewById(R.id.book_new_price_tv);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.book_original_price_tv);
            holder.hour = (TextView) convertView.findViewById(R.id.hour_tv);
            holder.minute = (TextView) convertView.findViewById(R.id.minute_tv);
            holder.second = (TextView) convertView.findViewById(R.id.second_tv);

            convertView.setTag(holder);

        } else {
            holder = (LimitTimeFreeViewHolder) convertView.getTag();
        }
		// The cover URL comes from getBookName.
		String imageUrl = books.get(position).getBookName();
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			// For an empty URL, any pending load on the recycled ImageView is cancelled so an
			// earlier row's cover cannot arrive later.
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
        // setFlags replaces every paint flag with strike-through plus anti-alias, so the original
        // price is drawn crossed out on each bind.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        
        // The remaining time is the record's timestamp minus the current clock, recomputed each
        // time the ticker forces a redraw.
        long countDown = books.get(position).getTimestamp() - System.currentTimeMillis();
        
        // The difference is treated as a time after the epoch, so with GMT formatting 3,725,000 ms
        // gives 01:02:05. Values of 24 h or more show only the hours past the last whole day:
        // 90,000,000 ms gives 01:00:00. A negative value, such as -1000, gives 23:59:59.
        Date date = new Date(countDown);
        String s = timeFormat.format(date);
        // The pattern always yields three colon-separated parts, giving the hour, minute and
        // second.
        String[] ss = s.split(":");
        holder.hour.setText(ss[0]);
        holder.minute.setText(ss[1]);
        holder.second.setText(ss[2]);
        holder.newPrice.setText("￥ 0.00");// 新价格可以免费
        // The original price is the ¥ sign followed by the value from getEncoding.
        holder.originalPrice.setText("¥" + books.get(position).getEncoding());
                

        return convertView;
    }

    static class LimitTimeFreeViewHolder {
        ImageView cover;
        TextView name;// 书名
        TextView intro;// 简介
        TextView author;// 作者

        TextView newPrice;// 新价格
        TextView originalPrice;// 原始价格
        TextView hour;// 小时
        TextView minute;// 分钟
        TextView second;// 秒钟

    }

    /**
     * 倒计时刷新任务
     */
    private Runnable refreshTask = new CountdownTicker(this);
    /**
     * Bound to the Looper of the thread that constructs the adapter, which is where ticks and
     * notifyDataSetChanged run.
     */
    Handler handler = new Handler();
    /**
     * Read by the ticker before each re-post; false ends the chain.
     */
    boolean running;

    /**
     * Runs the first tick immediately. Each call while running is true starts its own re-post
     * chain, so calls should be paired with stop.
     */
    public void start() {
        this.running = true;
        refreshTask.run();
    }

    /**
     * A tick already posted still runs once, sees false and does not re-post.
     */
    public void stop() {
        this.running = false;
    }

}
