package com.normenix.reader.ui;

class ListFragmentRetryTask4 implements Runnable {

    final List_Fragment fragment;

    ListFragmentRetryTask4(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reloads using listType as it stands when this task runs.
        fragment.loadBooks(fragment.pageIndex);
    }
}
