/*
 * Decides what tapping a row of the chapter directory does. A placeholder row with id "Flag"
 * clears chapterItems and, when a network is available, calls loadBookmarks. A chapter that is
 * neither free nor bought opens a purchase screen: Buy_Pandect_Act when novelTag is "3", otherwise
 * BuyList_Act for that chapter. Every other chapter is opened through openNovelPager, using its id
 * as an integer.
 */
package com.normenix.reader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.normenix.reader.R;
import com.normenix.reader.util.ToastUtil;

class DirectoryMarkItemClickListener implements AdapterView.OnItemClickListener {
    final Novel_Directory_Mark_Act activity;

    DirectoryMarkItemClickListener(Novel_Directory_Mark_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are looked up in chapterItems by position, so the adapter behind this view must
        // show that same list, including the inserted placeholder.
        if (!"Flag".equals(((com.normenix.reader.ui.bean.Chapter) activity.chapterItems.get(position)).getId())) {
            // A chapter is readable when isfree is "1" or buy is "1". For example, isfree "0" with
            // buy "1" skips the purchase screens.
            if (!((com.normenix.reader.ui.bean.Chapter) activity.chapterItems.get(position)).getIsFree().equals("1")
                    && !"1".equals(((com.normenix.reader.ui.bean.Chapter) activity.chapterItems.get(position)).getBuy())) {
                Intent buyOrderIntent;
                // Tag "3" comes from book_type in ChapterListWithFlagCallback. That screen
                // receives book details such as cover, author and intro rather than a chapter id.
                if ("3".equals(activity.novelTag)) {
                    buyOrderIntent = new Intent(activity, Buy_Pandect_Act.class);
                    buyOrderIntent.putExtra("novelId", activity.novelId);
                    buyOrderIntent.putExtra("title", "书籍下载");
                    buyOrderIntent.putExtra("chapterCounts", activity.chapterCounts);
                    buyOrderIntent.putExtra("bookName", activity.bookName);
                    buyOrderIntent.putExtra("cover", activity.novelCover);
                    buyOrderIntent.putExtra("authorname", activity.authorName);
                    buyOrderIntent.putExtra("novelintro", activity.novelIntro);
                    activity.startActivity(buyOrderIntent);
                    activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else {
                    buyOrderIntent = new Intent(activity, BuyList_Act.class);
                    buyOrderIntent.putExtra("novelId", activity.novelId);
                    buyOrderIntent.putExtra("bookName", activity.bookName);
                    buyOrderIntent.putExtra("chapterId", ((com.normenix.reader.ui.bean.Chapter) activity.chapterItems.get(position)).getId());
                    buyOrderIntent.putExtra("chapterCounts", activity.chapterCounts);
                    activity.startActivity(buyOrderIntent);
                    activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            } else {
                // Integer.valueOf throws NumberFormatException for an id that is not numeric. The
                // "Flag" row never reaches this line because it is handled in the outer else.
                activity.openNovelPager(Integer.valueOf(((com.normenix.reader.ui.bean.Chapter) activity.chapterItems.get(position)).getId()), false);
            }
        } else {
            if (activity.chapterItems != null) {
                activity.chapterItems.clear();
            }
            // A network type of 0 is treated as no network. In that case chapterItems stays
            // cleared and only a toast appears.
            if (com.normenix.reader.util.NetworkHelper.getNetworkType(activity) != 0) {
                activity.loadBookmarks();
            } else {
                ToastUtil.show(activity, com.normenix.reader.R.string.network_error, 0);
            }
        }
    }
}
