/*
 * Backs two kinds of comment lists, chosen by which constructor built the adapter. For reply rows,
 * a tap opens a bottom dialog built by showCommentDialog; its submit listener validates input and
 * calls submitComment, which posts the form with xUtils and shows a loading dialog.
 * CommentSubmitCallback then closes commentDialog and the loading dialog through the
 * package-private fields and dismissLoadingDialog, so that state is shared with the listener and
 * callback classes.
 */
package com.normenix.reader.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.normenix.reader.AppConfig;
import com.normenix.reader.AppContext;
import com.normenix.reader.R;
import com.normenix.reader.ui.bean.Comment;
import com.normenix.reader.ui.bean.CommentBean;
import com.normenix.reader.ui.custom.RoundImageView;
import com.normenix.reader.ui.dialog.LoadingDialog;
import com.normenix.reader.util.ImageLoaderHelper;
import com.normenix.reader.util.TimeAgoUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Comment list with a reply button per row. A null or empty userId means no signed-in user, and
 * this is checked before any submit.
 *
 * Built with a CommentBean list instead, it shows 全部评论 (all comments) rows: avatar, name,
 * content and time, with no reply button.
 */
public class CommentsAdapter extends BaseAdapter {
    /**
     * Package-private so the listener and callback classes in this package can read the context,
     * list and user id directly.
     */
    Context context;
    ArrayList<Comment> items;
    String userId;

    private LayoutInflater inflater;
    /**
     * Holds the dialog most recently opened by showCommentDialog; CommentSubmitCallback dismisses
     * it after a submit.
     */
    Dialog commentDialog;
    /**
     * Non-null only while a submit is in flight; dismissLoadingDialog clears it.
     */
    private LoadingDialog loadingDialog;

    private ArrayList<CommentBean> comments;
    /**
     * Set only by the CommentBean constructor, whose rows are the ones that load avatars.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /** 为 true 时只显示默认图片 */
    private boolean showImage = AppContext.getBoolean("isShowImage");

    public CommentsAdapter(Context context, ArrayList<Comment> items, String userId) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.userId = userId;
    }

    public CommentsAdapter(Context context, ArrayList<CommentBean> comments) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoaderHelper.getImageLoader();
        this.imageOptions = ImageLoaderHelper.getDisplayOptions();
    }

    @Override
    public int getCount() {
        // The comments list wins when set, so an adapter given both lists counts only comments.
        if (comments != null) {
            return comments.size();
        }
        return items == null ? 0 : items.size();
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
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setItems(ArrayList<Comment> items) {
        this.items = items;
    }

    /**
     * Setting a non-null list here switches getView to the all-comments row layout.
     */
    public void setComments(ArrayList<CommentBean> comments) {
        this.comments = comments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (comments != null) {
            return getCommentView(position, convertView);
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_my_comments_send_adapter, null);
            holder.usernameTv = (TextView) convertView.findViewById(R.id.my_comments_username_tv);
            holder.addtimeTv = (TextView) convertView.findViewById(R.id.my_comments_addtime_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.my_comments_content_tv);
            holder.bookNameTv = (TextView) convertView.findViewById(R.id.my_comments_bookname_tv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.my_comments_title_tv);
            holder.replyBtn = (Button) convertView.findViewById(R.id.comment_reply_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.usernameTv.setText(items.get(position).getUserName());
        holder.addtimeTv.setText(items.get(position).getAddTime());
        holder.contentTv.setText(items.get(position).getContent());
        holder.bookNameTv.setText("评论了《 " + items.get(position).getBookName() + " 》");

        // A null or empty title hides the title view; the else branch must set VISIBLE again
        // because a recycled row may have been hidden.
        String title = items.get(position).getTitle();
        if ("".equals(title) || title == null) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(title);
        }
        // A new listener is attached on every bind because a recycled button would otherwise keep
        // the position of the row it last showed.
        holder.replyBtn.setOnClickListener(new CommentReplyClickListener(this, position));
        return convertView;
    }

    protected void showCommentDialog(final String commentId) {
        // Each call builds a fresh dialog and overwrites commentDialog, so the callback always
        // dismisses the latest one.
        commentDialog = new Dialog(context, R.style.Dialog);
        View comdialogView = LayoutInflater.from(context).inflate(R.layout.comments_bottom_layout, null);

        // The window is pinned to the bottom, stripped of padding and stretched to full width with
        // wrap-content height before the content view is set.
        commentDialog.setCancelable(true);
        // 获取window对象
        Window window = commentDialog.getWindow();

        //设置窗口的位置
        window.setGravity(Gravity.BOTTOM);

        //添加动画效果
        window.setWindowAnimations(R.style.dialogStyle);

        //设置布局
        window.getDecorView().setPadding(0, 0, 0, 0);

        //获取layout属性
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        commentDialog.setContentView(comdialogView);
        commentDialog.show();

        TextView tv_user = (TextView) comdialogView.findViewById(R.id.user_tv);
        final EditText et_contentTitle = (EditText) comdialogView.findViewById(R.id.comments_title_et);
        final EditText et_content = (EditText) comdialogView.findViewById(R.id.comment_content_et);
        Button btn_submit = (Button) comdialogView.findViewById(R.id.comment_submit_btn);
        // The user line is filled from the stored username, and the submit listener keeps both
        // EditTexts so it reads their text at tap time.
        tv_user.setText(AppContext.getString("username"));
        btn_submit.setOnClickListener(new CommentSubmitClickListener(this, et_content, commentId, et_contentTitle));
    }

    protected void submitComment(String commentId, String title, String content) {
        // The loading dialog is stored so the callback can close it; being cancelable, the user
        // can dismiss it while the request keeps running.
        loadingDialog = new LoadingDialog(context, R.style.Dialog, "添加书评中");
        loadingDialog.show();
        loadingDialog.setCancelable(true);

        HttpUtils httpRequester = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // The form carries the signed-in uid, the app uid from AppConfig, the row's book id as
        // bid, the trimmed title and content, and a fixed source value.
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("app_uid", AppConfig.getInstance().getAppUid());
        params.addBodyParameter("bid", commentId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        params.addBodyParameter("source", "2");
        // The POST goes to AppConfig's addCommentUrl and its result arrives in
        // CommentSubmitCallback.
        httpRequester.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, AppConfig.getInstance().addCommentUrl, params, new CommentSubmitCallback(this));
    }

    final void dismissLoadingDialog() {
        // Nulling the field makes a second call a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private View getCommentView(int position, View convertView) {
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.whole_comments_adapter, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.user_head_img);
            holder.name = (TextView) convertView.findViewById(R.id.comments_person_name_tv);
            holder.content = (TextView) convertView.findViewById(R.id.comments_content_tv);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time_tv);
            holder.praise = (TextView) convertView.findViewById(R.id.comments_praise_tv);
            holder.replies = (TextView) convertView.findViewById(R.id.comments_comments_tv);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        String avatar = comments.get(position).getAvatarUrl();
        // With isShowImage set, every avatar gets the placeholder background and no image is
        // requested.
        if (showImage) {
            holder.avatar.setBackgroundResource(R.drawable.bookshelf_new_icon);
        } else if ("".equals(avatar)) {
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageDrawable(null);
            holder.avatar.setBackgroundResource(R.drawable.bookshelf_new_icon);
        } else {
            imageLoader.displayImage(avatar, holder.avatar, imageOptions);
        }
        holder.name.setText(comments.get(position).getUserName());
        holder.content.setText(comments.get(position).getContent());
        // The time is multiplied by 1000 before formatting, so a stored value of 90 reaches
        // timeAgo as 90000.
        holder.time.setText(TimeAgoUtils.timeAgo(Long.valueOf(comments.get(position).getTime()) * 1000));
        return convertView;
    }

    static class CommentViewHolder {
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

    static class ViewHolder {
        TextView usernameTv;
        TextView addtimeTv;
        TextView contentTv;
        TextView bookNameTv;
        TextView titleTv;
        Button replyBtn;
    }

}
