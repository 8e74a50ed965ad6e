package com.normenix.reader.ui;

class NewRankReloadTask implements Runnable {

    final List_Fragment fragment;

    NewRankReloadTask(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reloads with the fragment's pageIndex as read when the task runs.
        fragment.loadBooks(fragment.pageIndex);
    }
}
