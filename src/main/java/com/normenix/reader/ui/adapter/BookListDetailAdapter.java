/*
 * Binds a list of BookMeta records to rows of the book_list_adapter layout. getView inflates a row
 * once, caches its child views in a BookListViewHolder kept as the view's tag, then fills the
 * cover, text fields, status label and word count from the record at that position. Covers load
 * asynchronously through the shared ImageLoader unless the isShowImage flag is set. setBooks swaps
 * the backing list.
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

public class BookListDetailAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;// 图片参数
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<BookMeta> books;
    /**
     * Read once when the adapter is constructed, so changing the isShowImage setting afterwards
     * does not affect an adapter that already exists.
     */
    private boolean showImage = AppContext.getBoolean("isShowImage") ;
    public BookListDetailAdapter(Context context, ArrayList<BookMeta> books) {
        this.context = context;
        this.books = books;
        imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing here.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the BookMeta, so callers that need the
        // record must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setBooks(ArrayList<BookMeta> books) {
        // The widget only re-reads the list after notifyDataSetChanged is called on this adapter.
        this.books = books;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookListViewHolder holder = null;
        // Inflation and view lookup run only for new rows; a recycled convertView already carries
        // its holder in the tag.
        if (convertView == null) {
            holder = new BookListViewHolder();
            convertView = inflater.inflate(R.layout.book_list_adapter, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.book_cover_img);
            holder.name = (TextView) convertView.findViewById(R.id.book_name_tv);
            holder.intro = (TextView) convertView.findViewById(R.id.book_intro_tv);
            holder.author = (TextView) convertView.findViewById(R.id.book_author_tv);
            holder.style = (TextView) convertView.findViewById(R.id.book_style_tv);
            holder.finishStatus = (TextView) convertView.findViewById(R.id.book_isfinish_tv);
            holder.wordCount = (TextView) convertView.findViewById(R.id.book_wordscount_tv);
            convertView.setTag(holder);
        } else {
            holder = (BookListViewHolder) convertView.getTag();
        }

        // The value returned by getBookName is what gets passed to the image loader as the cover
        // URL.
        String imageUrl = books.get(position).getBookName();
		// When the flag is true, only the placeholder background is applied and no network load
		// starts.
		if (showImage) {
			holder.cover.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			// A recycled ImageView may still have a load pending for its previous row, so that
			// load is cancelled and the old drawable cleared before the placeholder goes on. A
			// null URL fails this test and is handed to displayImage.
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

		// "".equals(null) is false, so a null date passes the first test and is caught by the
		// second; INVISIBLE keeps the view's layout space.
		if (!"".equals(books.get(position).getPublishDate()) && books.get(position).getPublishDate() != null) {
			holder.style.setText(books.get(position).getPublishDate());
			holder.style.setVisibility(View.VISIBLE);
		} else {
			holder.style.setVisibility(View.INVISIBLE);
		}
        // Only the exact string "0" shows the finished label 完结; any other value, such as "1",
        // shows 连载中.
        if((books.get(position).getIsbn()).equals("0")){
        	holder.finishStatus.setText("完结");
        } else {
        	holder.finishStatus.setText("连载中");
        }

        holder.wordCount.setText(books.get(position).getTags() + "字");

        return convertView;
    }

    static class BookListViewHolder {
        ImageView cover;
        TextView name;// 书名
        TextView intro;// 简介
        TextView author;// 作者
        TextView style;// 风格
        TextView finishStatus;// 完结状态
        TextView wordCount;// 字数
    }

}
