package com.normenix.reader.ui;

class ListFragmentRetryTask2 implements Runnable {

    final List_Fragment fragment;

    ListFragmentRetryTask2(List_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // listType is read at run time, so a tab change before retry is honoured.
        fragment.loadBooks(fragment.pageIndex);
    }
}
