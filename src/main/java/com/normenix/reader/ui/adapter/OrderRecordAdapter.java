/*
 * Lists a user's order records with book name, amount and time, and gives each row a download
 * control. Tapping that control runs a DownloadClickListener bound to the row position, which
 * calls requestBookOrder. That method posts a one-chapter chapter-list query for the book and
 * hands the reply to RecordDownloadCallback, which opens a download screen. context, records and
 * novel are package-private so those two classes can read them.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.normenix.reader.AppConfig;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.BookDetail;
import com.normenix.reader.ui.bean.OrderRecord;

import java.util.ArrayList;

public class OrderRecordAdapter  extends BaseAdapter {
	Context context;
	ArrayList<OrderRecord> records;
	private LayoutInflater inflater;
	BookDetail novel;

	public OrderRecordAdapter(Context context, ArrayList<OrderRecord> records) {
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return records == null ? 0 : records.size();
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
	 * Replaces the list reference without notifying; the caller must call notifyDataSetChanged.
	 */
	public void setRecords(ArrayList<OrderRecord> records) {
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.activity_order_chapter_record_adapter, null);
			holder.bookNameTv = ((TextView) convertView
					.findViewById(R.id.order_book_name_tv));
			holder.moneyTv = ((TextView) convertView
					.findViewById(R.id.order_book_money_tv));
			holder.timeTv = ((TextView) convertView
					.findViewById(R.id.order_book_time_tv));
			holder.downloadTv = ((TextView) convertView
					.findViewById(R.id.order_book_download_tv));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		holder.bookNameTv.setText(records.get(position).getBookName() + "");
		holder.moneyTv.setText(records.get(position).getMoney()+"阅点");
		holder.timeTv.setText(records.get(position).getTime());
		// Rebound on every call so a recycled row's control points at its current position.
		holder.downloadTv.setOnClickListener(new DownloadClickListener(this, position));
		return convertView;
	}

	static class ViewHolder {
		TextView bookNameTv;
		TextView moneyTv;
		TextView timeTv;
		TextView downloadTv;
	}
	
	/**
	 * Asks for the first chapter only (offset 0, page size 1, ascending); the callback uses just
	 * book_type from the reply. The captured position must still index the same record when the
	 * reply arrives.
	 */
	final void requestBookOrder(String bookId, final int position) {
		// 查询书籍类型后跳转到对应的下载页面
		HttpUtils httpRequest = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("bid", bookId);
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("page_size", "1");
		params.addBodyParameter("order", "asc");
		params.addBodyParameter("tag", "1");
		httpRequest.send(HttpRequest.HttpMethod.POST,
				AppConfig.getInstance().chapterListUrl, params,
				new RecordDownloadCallback(this, position));
	}
}
