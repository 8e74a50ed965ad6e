/*
 * Opens Comments_Detail_Act for a tapped comment on the book detail screen. It reads the
 * CommentBean at the tapped position in detailList and passes that comment's reply list from
 * tagMap, along with paging extras. It also sends a new CommentBean, stored as the
 * "commentsinfolist" serializable, that joins book fields from the activity with the tapped
 * comment's own fields.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.CommentBean;

import java.util.ArrayList;

class CommentItemClickListener implements AdapterView.OnItemClickListener {// 评论
    final Novel_Detail_Act activity;

    CommentItemClickListener(Novel_Detail_Act act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, Comments_Detail_Act.class);
        // Replies are looked up by comment id. Comments without replies have no entry in
        // tagMap.
        intent.putExtra("REPLY", (ArrayList) activity.tagMap.get(((CommentBean) activity.detailList.get(position)).getId()));
        // The paging extras reuse the activity's similar-books offset and page size; order is
        // fixed at "1".
        intent.putExtra("offset", activity.similarOffset);
        intent.putExtra("page_size", activity.similarPageSize);
        intent.putExtra("order", "1");
        Bundle bundle = new Bundle();
        // A new bean is built instead of passing the list item, so book-level fields such as cover
        // and author name come from the activity at tap time.
        CommentBean comment = new CommentBean();
        comment.setBookId(activity.novelId);
        comment.setBookCover(activity.cover);
        comment.setAuthorName(activity.authorName);
        comment.setBookName(activity.bookName);
        comment.setId(((CommentBean) activity.detailList.get(position)).getId());
        // NovelUpdateTime receives extraValue, which NovelCommentsCallback sets to the whole raw
        // comments reply text.
        comment.setNovelUpdateTime(activity.extraValue);
        comment.setTitle(((CommentBean) activity.detailList.get(position)).getTitle());
        comment.setLv(((CommentBean) activity.detailList.get(position)).getLv());
        comment.setRepCount(((CommentBean) activity.detailList.get(position)).getRepCount());
        comment.setPraiseNum(((CommentBean) activity.detailList.get(position)).getPraiseNum());
        comment.setUname(((CommentBean) activity.detailList.get(position)).getUname());
        comment.setAvatar(((CommentBean) activity.detailList.get(position)).getAvatar());
        comment.setAddTime(((CommentBean) activity.detailList.get(position)).getAddTime());
        comment.setContent(((CommentBean) activity.detailList.get(position)).getContent());
        comment.setRepCount(((CommentBean) activity.detailList.get(position)).getRepCount());
        comment.setSource(((CommentBean) activity.detailList.get(position)).getSource());
        bundle.putSerializable("commentsinfolist", comment);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Forward slide animation; it is called after startActivity so it applies to this
        // transition.
        activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
}
