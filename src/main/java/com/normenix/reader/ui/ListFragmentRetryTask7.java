package com.normenix.reader.ui;

class ListFragmentRetryTask7 implements Runnable {

    final List_Fragment fragment;

    ListFragmentRetryTask7(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Retries using the current listType, read at run time rather than construction.
        fragment.loadBooks(fragment.pageIndex);
    }
}
