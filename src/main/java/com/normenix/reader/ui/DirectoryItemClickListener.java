/*
 * Decides what a tap on a chapter in Novel_Directory_Act does. A chapter whose isfree is "1" or
 * whose buy flag is "1" opens directly through openChapter. Any other chapter starts a purchase
 * screen: Buy_Pandect_Act for the whole book or BuyList_Act for that chapter.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.ui.bean.Chapter;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final Novel_Directory_Act activity;

    DirectoryItemClickListener(Novel_Directory_Act act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // buy is compared from the constant side, so a null buy counts as not bought.
        if (((Chapter) activity.chapters.get(position)).getIsFree().equals("1")
                || "1".equals(((Chapter) activity.chapters.get(position)).getBuy())) {// 免费或已购章节
            activity.openChapter(((Chapter) activity.chapters.get(position)).getId());
        } else {// 为收费章节
            // lastChapter comes from "book_type" in ChapterListCallback. Type "3" buys the whole book
            // with no chapter id; other types open BuyList_Act for the chosen chapter.
            if ("3".equals(activity.lastChapter)) {
                Intent intent = new Intent(activity, Buy_Pandect_Act.class);
                // The whole-book screen gets only book-level extras and no chapter id; the
                // activity's bookId is sent under the "novelId" key.
                intent.putExtra("novelId", activity.bookId);
                intent.putExtra("title", "书籍下载");
                intent.putExtra("chapterCounts", activity.chapterCounts);
                intent.putExtra("bookName", activity.novelName);
                intent.putExtra("cover", activity.coverUrl);
                intent.putExtra("authorname", activity.authorName);
                intent.putExtra("novelintro", activity.novelIntro);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.tran_next_in,
                        R.anim.tran_next_out);
            } else {
                Intent intent = new Intent(activity, BuyList_Act.class);
                intent.putExtra("novelId", activity.bookId);
                intent.putExtra("bookName", activity.novelName);
                // Only this branch passes the tapped chapter's id, so the purchase screen knows
                // which chapter was chosen.
                intent.putExtra("chapterId", ((Chapter) activity.chapters.get(position)).getId());
                intent.putExtra("chapterCounts", activity.chapterCounts);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.tran_next_in,
                        R.anim.tran_next_out);
            }
        }
    }
}
