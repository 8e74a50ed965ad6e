/*
 * Long-press handler for shelf items: the placeholder entry, marked by its default cover pic, only
 * shows a toast, while a real book opens its menu with its position.
 */
package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.normenix.reader.util.ToastUtil;

/**
 * 书架书籍长按监听器（显示书籍信息弹窗）
 */
class BookLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MainActivity activity;

    BookLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        //书架书籍信息对话框
        if ("default_book_cover".equals(activity.shelfBooks.get(i).getPic())) {
            ToastUtil.show(activity, "赶快去书城添加喜欢的书籍吧！", Toast.LENGTH_SHORT);
        } else {
            activity.showBookMenu(activity.shelfBooks.get(i), i);
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
