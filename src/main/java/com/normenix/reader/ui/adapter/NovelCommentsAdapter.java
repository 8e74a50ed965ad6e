/*
 * List adapter that draws a book's comments, one row per CommentBean, and reuses row views through
 * CommentViewHolder. getCount caps the number of rows according to displayMode. getView fills the
 * avatar, name, time, reply count, level text, title, content, praise count and source. Taps on
 * the like icon go to NovelCommentPraiseClickListener, which gets this adapter, the position and
 * the holder. praiseComment shows a loading dialog and posts the praise through xUtils HttpUtils
 * with a NovelCommentPraiseCallback, and dismissPraiseDialog closes that dialog.
 */
package com.normenix.reader.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.User_Login_Act;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.custom.RoundImageView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.CountFormatter;
import com.normenix.reader.util.TimeUtils;

import java.util.ArrayList;

/**
 * 评论界面适配器
 */
public class NovelCommentsAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	/**
	 * Read once from AppContext under "isShowImage". When it is true, the avatar always shows the
	 * default image; remote avatars load only when it is false.
	 */
	private boolean showImages = false;

	ArrayList<CommentBean> comments;
	
	int displayMode = 0;

	/**
	 * Held in a field so dismissPraiseDialog can close it and drop the reference.
	 */
	LoadingDialog praiseDialog;

	/**
	 * mode picks how many comments show: 0 shows at most 3 comments, 1 shows all, and any other value shows none,
	 * because getCount returns 0.
	 */
	public NovelCommentsAdapter(Context c, ArrayList<CommentBean> commentList,int mode) {
		context = c;
		comments = commentList;
		inflater = LayoutInflater.from(context);
		// 初始化图片加载
		imageLoader = ImageLoaderHelper.getImageLoader();
		imageOptions = ImageLoaderHelper.getDisplayOptions();
		displayMode=mode;
		showImages = AppContext.getBoolean("isShowImage");
	}

	@Override
	public int getCount() {
		// displayMode 为0时最多显示3条评论，为1时显示全部评论
		int count=0;
		// Example: 5 comments with displayMode 0 give 3 rows.
		if(displayMode==0){
			//当评论条数小于等于3条时，显示所有子项,否则显示3条
			if (comments.size() <= 3) {
				count = comments.size();
			}else{
				count=3;
			}
		}else if(displayMode==1){
			// Any displayMode other than 0 or 1 leaves count at 0.
			count=comments.size();
		}
		
		return count;
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CommentBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setComments(ArrayList<CommentBean> list) {
		// Swaps the list without calling notifyDataSetChanged, so rows change only when that is
		// called elsewhere.
		comments = list;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		CommentViewHolder holder;
		// A row is inflated only when there is no recycled view; otherwise its holder comes back
		// from the tag and only the data is rebound.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.comments_list_adapter, null);
			holder.avatarView = (RoundImageView) convertView
					.findViewById(R.id.user_head_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.comments_person_name_tv);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.comments_content_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.comment_time_tv);
			holder.praiseView = (TextView) convertView
					.findViewById(R.id.comments_praise_tv);
			holder.replyCountView=(TextView)convertView
					.findViewById(R.id.comments_count_tv);
			holder.titleLevelView=(TextView)convertView.findViewById(R.id.user_title_level_tv);
			holder.levelView=(TextView)convertView.findViewById(R.id.user_level_tv);
			holder.likeIcon=(ImageView)convertView.findViewById(R.id.booklist_comment_like_iv);
			holder.bbsIcon=(ImageView)convertView.findViewById(R.id.icon_bbs_iv);
			holder.titleView=(TextView)convertView.findViewById(R.id.comments_title_tv);
			holder.sourceView=(TextView)convertView.findViewById(R.id.source_come_tv);
			convertView.setTag(holder);

		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// 显示头像
		String url = comments.get(position).getAvatarUrl();

		// 判断是否显示图片
		if (showImages) {
			
			holder.avatarView
					.setBackgroundResource(R.drawable.user_headicon_default);

		} else {
			// An empty URL falls back to the default image; any other value, null included, is
			// passed to displayImage.
			if ("".equals(url)) {
				holder.avatarView
						.setBackgroundResource(R.drawable.user_headicon_default);
			} else {
				imageLoader.displayImage(url, holder.avatarView, imageOptions);
			}
		}

		holder.nameView.setText(comments.get(position).getUserName());
		holder.timeView.setText(TimeUtils.formatTime(comments.get(position)
				.getCreateTime()));
		
		holder.replyCountView.setText("回复  "+comments.get(position).getReplyCount());
		// A new listener is set on each bind, so it carries the current position and holder of
		// this recycled row.
		holder.likeIcon.setOnClickListener(new NovelCommentPraiseClickListener(this, position , holder));
		//判断评论类型
		if("".equals(comments.get(position).getTitle())||comments.get(position).getTitle()==null){
			holder.titleView.setVisibility(View.GONE);
		}else{
			holder.titleView.setVisibility(View.VISIBLE);
		}
		
		//显示书评等级
		if(!"".equals(comments.get(position).getReplyCount())&&!(comments.get(position).getReplyCount()==null)){
			//此处在星级中的积分选择上为评论条数
			String levelTitle=CountFormatter.formatCountWithUnit("0", comments.get(position).getReplyCount());
			holder.titleLevelView.setText(levelTitle);
		}
		//判断评论内容是否为null
		if(!"".equals(comments.get(position).getContent())&&!(comments.get(position).getContent()==null)){
			holder.titleView.setText(comments.get(position).getTitle());
			//将评论内容中的换行符匹配以换行显示
			String commentContent=comments.get(position).getContent().replaceAll("<br />","\r\n");
			holder.contentView.setText(commentContent);
		}else{
			holder.titleView.setVisibility(View.GONE);
			holder.contentView.setText("求作者速度更新！");
		}
		
		// Integer.valueOf parses the praise count string. A count above 0 is shown as given, 0 or
		// less shows the praise label, and a non-numeric count throws NumberFormatException.
		if (Integer.valueOf(comments.get(position).getPraiseCount()) > 0) {
			holder.praiseView.setText(comments.get(position).getPraiseCount());
		} else {
			holder.praiseView.setText("赞");
		}
		//显示评论来源
		if(comments.get(position).getSource().equals("1")){
			holder.sourceView.setText("来自web端");
		}else if(comments.get(position).getSource().equals("2")){
			holder.sourceView.setText("来自Android客户端");
		}

		return convertView;
	}

	

	/**
	 * 跳转到登陆界面
	 */
	protected void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(context, User_Login_Act.class);
		// The cast to Activity in the next statement needs context to be an Activity for the
		// transition to run.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	/**
	 * 进行点赞操作
	 */
	protected void praiseComment(String commentId, String praise,
			TextView praiseView) {

		praiseDialog = new LoadingDialog(context, R.style.Dialog, "正在点赞~~~");
		praiseDialog.show();
		// Not cancelable, so the back key does not close the dialog while the request runs.
		praiseDialog.setCancelable(false);



		// 上传点赞
		HttpUtils httpRequester = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// Posts the stored uid, the app uid from AppConfig and the comment id as cid. praise and
		// praiseView are only handed on to the callback.
		params.addBodyParameter("uid", AppContext.getString("uid"));
		params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
		params.addBodyParameter("cid", commentId);

		httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig
				.getInstance().praiseUrl, params,
				new NovelCommentPraiseCallback(this, praiseView, praise));

	}

	final void dismissPraiseDialog() {
		// The null check makes a second call, or a call with no dialog shown, do nothing. Clearing
		// the field lets the next praiseComment create a fresh dialog.
		if (null != praiseDialog) {
			praiseDialog.dismiss();
			praiseDialog = null;
		}
	}

	static class CommentViewHolder {
		private RoundImageView avatarView;
		private TextView nameView;
		private TextView contentView;
		private TextView timeView;
		TextView praiseView;
		private TextView replyCountView;
		private ImageView likeIcon;
		private ImageView bbsIcon;
		private TextView titleLevelView;
		private TextView levelView;
		private TextView titleView;
		private TextView sourceView;
	}
}
