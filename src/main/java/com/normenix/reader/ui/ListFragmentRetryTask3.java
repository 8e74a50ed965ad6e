package com.normenix.reader.ui;

class ListFragmentRetryTask3 implements Runnable {

    final List_Fragment fragment;

    ListFragmentRetryTask3(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Retries the load with the fragment's current listType, read when run.
        fragment.loadBooks(fragment.pageIndex);
    }
}
