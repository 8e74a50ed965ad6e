package com.normenix.reader.ui;

class ClickRankReloadTask implements Runnable {

    final List_Fragment fragment;

    ClickRankReloadTask(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reloads using the fragment's pageIndex as it is when the task runs.
        fragment.loadBooks(fragment.pageIndex);
    }
}
