/*
 * Binds up to three BookMeta entries to book rows with a cover, title, intro, author, type label,
 * completion label and word count. getView reuses rows through a ViewHolder tag and fills each
 * field from the matching getter. The cover comes from getBookName through the shared image
 * loader, unless the showImage setting or an empty value selects the default drawable. setBooks
 * swaps the list, and getCount caps what the list asks for at three rows.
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

import java.util.ArrayList;

/**
 * 书籍列表 ListView 适配器，最多显示三项
 *
 */
public class BookCommentAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private Context context;
	private ArrayList<BookMeta> books;
	private LayoutInflater inflater;
	/** 为 true 时只显示默认图片 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public BookCommentAdapter(Context context, ArrayList<BookMeta> books) {
		this.context = context;
		this.books = books;
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.imageOptions = ImageLoaderHelper.getDisplayOptions();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the count at three: 5 books give 3 rows, 2 books give 2, and a null list gives 0.
		return books == null ? 0 : books.size() > 3 ? 3 : books.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BookMeta.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setBooks(ArrayList<BookMeta> books) {
		this.books = books;
	}

    static class ViewHolder {
        /** 书皮图片 */
        ImageView cover;
        /** 书名 */
        TextView name;
        /** 书的简介 */
        TextView intro;
        /** 书的作者 */
        TextView author;
        /** 书的类型 */
        TextView style;
        /** 书的完结情况 */
        TextView finish;
        /** 书的字数 */
        TextView wordCount;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bookstore_comment_adapter, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.rank_book_img);
			holder.name = (TextView) convertView.findViewById(R.id.rank_bookname_tv);
			holder.intro = (TextView) convertView.findViewById(R.id.rank_bookintro_tv);
			holder.author = (TextView) convertView.findViewById(R.id.rank_bookauthor_tv);
			holder.style = (TextView) convertView.findViewById(R.id.book_style_tv);
			holder.finish = (TextView) convertView.findViewById(R.id.book_isfinish_tv);
			holder.wordCount = (TextView) convertView.findViewById(R.id.book_wordscount_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bookName = books.get(position).getBookName();
		// With the flag set, the default drawable goes on as the view's background and no image
		// load is started.
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else if ("".equals(bookName)) {
            // Cancelling the pending load and clearing the drawable keeps a recycled row from
            // showing the cover of the book it held before.
            imageLoader.cancelDisplayTask(holder.cover);
            holder.cover.setImageDrawable(null);
            holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
        } else {
            imageLoader.displayImage(bookName, holder.cover, imageOptions);
        }

		holder.name.setText(books.get(position).getBookId());
		holder.intro.setText(books.get(position).getCover());
		holder.author.setText(books.get(position).getCategory());
		// An empty or null value hides the type label with INVISIBLE, which keeps its space in the
		// layout so the row does not shift.
		if ("".equals(books.get(position).getPublishDate()) || books.get(position).getPublishDate() == null) {
			holder.style.setVisibility(View.INVISIBLE);
		} else {
			holder.style.setText(books.get(position).getPublishDate());
			holder.style.setVisibility(View.VISIBLE);
		}
		// Only "0" shows 完结; every other value shows 连载中.
		if (books.get(position).getIsbn().equals("0")) {
			holder.finish.setText("完结");
		} else {
			holder.finish.setText("连载中");
		}
		// The tags value is shown with 字 appended, e.g. 120000 becomes 120000字.
		holder.wordCount.setText(books.get(position).getTags() + "字");
		return convertView;
	}
}
