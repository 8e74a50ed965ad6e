/*
 * Opens Comments_Detail_Act for a tapped comment row. It passes the comment's stored replies, the
 * current paging and order values, the book id, and a CommentBean copy built from the tapped
 * comment plus the activity's book fields. The clicked position is one ahead of the commentList
 * index, and position 0 opens nothing.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.CommentBean;

import java.util.ArrayList;

class WholeCommentItemClickListener implements AdapterView.OnItemClickListener {
    final Whole_Comment_Act commentActivity;
    WholeCommentItemClickListener(final Whole_Comment_Act whole_Comment_Act) {
        this.commentActivity = whole_Comment_Act;
    }
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Row p maps to commentList index p - 1, so position 3 opens the comment at index 2;
        // position 0 skips the block and nothing happens.
        if (position != 0) {
            // REPLY carries the list from commentMap for this comment's id; comments whose rep
            // array was missing or empty have no entry there.
            Object intent = new Intent();
            ((Intent) intent).setClass(commentActivity, Comments_Detail_Act.class);
            ((Intent) intent).putExtra("REPLY", (ArrayList) commentActivity.commentMap.get(((CommentBean) commentActivity.commentList.get(position - 1)).getId()));
            ((Intent) intent).putExtra("offset", commentActivity.offset);
            ((Intent) intent).putExtra("page_size", commentActivity.pageSize);
            ((Intent) intent).putExtra("order", commentActivity.order);
            ((Intent) intent).putExtra("bid", commentActivity.bookId);
            Bundle bundle = new Bundle();
            // The new CommentBean copies the display fields of the tapped comment and adds the
            // cover, author and name from the activity. It travels as a Serializable extra under
            // commentsinfolist.
            CommentBean commentBean = new CommentBean();
            commentBean.setBookId(commentActivity.bookId);
            commentBean.setBookCover(commentActivity.bookCover);
            commentBean.setAuthorName(commentActivity.authorName);
            commentBean.setBookName(commentActivity.bookName);
            commentBean.setId(((CommentBean) commentActivity.commentList.get(position - 1)).getId());
            commentBean.setTitle(((CommentBean) commentActivity.commentList.get(position - 1)).getTitle());
            commentBean.setLevel(((CommentBean) commentActivity.commentList.get(position - 1)).getLevel());
            commentBean.setReplyCount(((CommentBean) commentActivity.commentList.get(position - 1)).getReplyCount());
            commentBean.setPraiseNum(((CommentBean) commentActivity.commentList.get(position - 1)).getPraiseNum());
            commentBean.setUserName(((CommentBean) commentActivity.commentList.get(position - 1)).getUserName());
            commentBean.setAvatar(((CommentBean) commentActivity.commentList.get(position - 1)).getAvatar());
            commentBean.setAddTime(((CommentBean) commentActivity.commentList.get(position - 1)).getAddTime());
            commentBean.setContent(((CommentBean) commentActivity.commentList.get(position - 1)).getContent());
            commentBean.setReplyCount(((CommentBean) commentActivity.commentList.get(position - 1)).getReplyCount());
            commentBean.setSource(((CommentBean) commentActivity.commentList.get(position - 1)).getSource());
            bundle.putSerializable("commentsinfolist", commentBean);
            ((Intent) intent).putExtras(bundle);
            // offset, page_size and order are sent as they stand at the click, so after two
            // load-more pages with pageSize 10 the offset sent is 20.
            commentActivity.startActivity((Intent) intent);
            commentActivity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            return;
        }
    }
}
