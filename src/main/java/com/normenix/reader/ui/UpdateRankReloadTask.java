package com.normenix.reader.ui;

class UpdateRankReloadTask implements Runnable {

    final List_Fragment fragment;

    UpdateRankReloadTask(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reloads using the fragment's pageIndex as it is when the task runs.
        fragment.loadBooks(fragment.pageIndex);
    }
}
