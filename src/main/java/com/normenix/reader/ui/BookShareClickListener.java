package com.normenix.reader.ui;

import android.view.View;

import com.normenix.reader.ui.bean.BookMeta;

/**
 * 书籍分享监听器（书架书籍信息弹窗中的分享）
 */
class BookShareClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final BookMeta book;

    BookShareClickListener(MainActivity activity, BookMeta book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        // The instance shareBook is private; the static shareBook is its entry for code outside MainActivity.
        MainActivity.shareBook(activity, book);
    }
}
