package com.normenix.reader.ui;

class ListFragmentRetryTask5 implements Runnable {

    final List_Fragment fragment;

    ListFragmentRetryTask5(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Retries with the listType current at run time, not at creation.
        fragment.loadBooks(fragment.pageIndex);
    }
}
