/*
 * Binds a list of ReplyBean replies into rows showing an avatar, a user name, the content and a
 * formatted time. getView recycles rows through a ViewHolder tag. It picks the avatar source from
 * the showImage flag and the URL, and formats the timestamp through TimeUtils. setComments
 * replaces the list reference without notifying the view.
 */
package com.normenix.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.ReplyBean;
import com.normenix.reader.ui.custom.RoundImageView;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.TimeUtils;

import java.util.ArrayList;

public class ReplyCommentsAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ReplyBean> comments;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Captured once when the adapter is built, so a changed setting needs a new adapter.
	 */
	private boolean showImage = AppContext
			.getBoolean("isShowImage");

	public ReplyCommentsAdapter(Context context,ArrayList<ReplyBean> comments) {
		this.context = context;
		this.comments = comments;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not asked for any position in that case.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setComments(ArrayList<ReplyBean> comments){
		this.comments = comments;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.reply_comments_adapter, null);
			holder.headImg = (RoundImageView) convertView.findViewById(R.id.user_head_img);
			holder.userNameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.rep_content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.comment_time_tv);
			holder.sourceTv = (TextView) convertView.findViewById(R.id.comments_source_come_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each avatar URL comes from the ReplyBean at this position.
		String headUrl = comments.get(position).getAvatarUrl();
		// With showImage true, only the placeholder background is set, leaving any earlier image
		// or pending load on a recycled view in place. An empty URL cancels the load and clears
		// the image before setting the placeholder. Other URLs load asynchronously with the shared
		// options.
		if(showImage){
			holder.headImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
		}else if("".equals(headUrl)){
			imageLoader.cancelDisplayTask(holder.headImg);
			holder.headImg.setImageDrawable(null);
			holder.headImg.setBackgroundResource(R.drawable.bookshelf_new_icon);
		}else{
			imageLoader.displayImage(headUrl, holder.headImg, imageOptions);
		}
		holder.userNameTv.setText(comments.get(position).getUserName());
		holder.contentTv.setText(comments.get(position).getContent());
		// The raw value from getTime goes through TimeUtils.formatTime before display.
		holder.timeTv.setText(TimeUtils.formatTime(comments.get(position).getTime()));
		return convertView;
	}
	
	/**
	 * Caches the views of one inflated row. Its private fields stay reachable from the enclosing
	 * adapter because it is a nested class.
	 */
	static class ViewHolder {
		private RoundImageView headImg;
		private TextView userNameTv,contentTv,timeTv,sourceTv;
	}

}
