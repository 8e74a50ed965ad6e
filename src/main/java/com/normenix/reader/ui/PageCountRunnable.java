package com.normenix.reader.ui;

import android.os.Bundle;
import android.os.Message;

class PageCountRunnable implements Runnable {
    final NovelPager_Act activity;

    PageCountRunnable(NovelPager_Act act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Does nothing until pageFactory exists. Otherwise stores the chapter list and posts
        // message 13 with chapterCounts fixed at 1.
        if (this.activity.pageFactory != null) {
            this.activity.remoteChapters = this.activity.pageFactory.loadChapterList();
            Message message = Message.obtain();
            message.what = 13;
            Bundle bundle = new Bundle();
            bundle.putInt("chapterCounts", 1);
            message.setData(bundle);
            this.activity.uiHandler.sendMessage(message);
        }
    }
}
