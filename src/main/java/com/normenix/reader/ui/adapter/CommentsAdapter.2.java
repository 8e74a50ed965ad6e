package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.custom.RoundImageView;
import com.normenix.reader.util.DateUtil;
import com.normenix.reader.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 全部评论
 *
 */
public class CommentsAdapter extends BaseAdapter {
	private ArrayList<CommentBean> comments;
	private Context context;
	private d_2 imageLoader;
	private c_2 imageOptions;
	private LayoutInflater inflater;
	/** 为 true 时只显示默认图片 */
	private boolean showImage = AppContext.getBoolean("isShowImage");

	public CommentsAdapter(Context context, ArrayList<CommentBean> comments) {
		this.context = context;
		this.comments = comments;
		inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHelper.getImageLoader();
		this.imageOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// comments may be null; the list is then empty.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CommentBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to update.
	 */
	public void setComments(ArrayList<CommentBean> comments) {
		this.comments = comments;
	}

	static class ViewHolder {
		/** 评论人头像 */
		private RoundImageView avatar;
		/** 评论人姓名 */
		private TextView name;
		/** 评论内容 */
		private TextView content;
		/** 评论时间 */
		private TextView time;
		/** 点赞 */
		private TextView praise;
		/** 回复 */
		private TextView replies;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.whole_comments_adapter, null);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.user_head_img);
			holder.name = (TextView) convertView.findViewById(R.id.comments_person_name_tv);
			holder.content = (TextView) convertView.findViewById(R.id.comments_content_tv);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time_tv);
			holder.praise = (TextView) convertView.findViewById(R.id.comments_praise_tv);
			holder.replies = (TextView) convertView.findViewById(R.id.comments_comments_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String avatar = comments.get(position).getHeadUrl();
		// The display setting is checked first; an empty head URL also gets the default drawable
		// instead of a load request.
		if (showImage) {
			holder.avatar.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else if ("".equals(avatar)) {
			holder.avatar.setBackgroundResource(R.drawable.bookshelf_new_icon);
		} else {
			imageLoader.a(avatar, holder.avatar, imageOptions);
		}
		holder.name.setText(comments.get(position).getUserName());
		holder.content.setText(comments.get(position).getContent());
		// The stored time is in seconds and is scaled to milliseconds, e.g. "1500000000" becomes
		// 1500000000000. A non-numeric or null value throws NumberFormatException from
		// Long.valueOf.
		holder.time.setText(DateUtil.formatTime(Long.valueOf(comments.get(position).getTime()) * 1000));
		return convertView;
	}
}
