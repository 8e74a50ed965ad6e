package com.normenix.reader.ui;

class CollectRankReloadTask implements Runnable {

    final List_Fragment fragment;

    CollectRankReloadTask(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reloads using the fragment's pageIndex as it is when the task runs.
        fragment.loadBooks(fragment.pageIndex);
    }
}
