/*
 * Advances MainActivity's find gallery by one item on each run, then posts itself again after
 * galleryInterval.
 */
package com.normenix.reader.ui;

class MainSearchAutoScrollRunnable implements Runnable {

    final MainActivity activity;

    MainSearchAutoScrollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findGalleryPosition = activity.findGallery.getSelectedItemPosition();
        // Wraps past the end. For example, with 4 books, position 3 becomes 0, and an empty list
        // also yields 0.
        if ((activity.findGalleryPosition + 1) >= activity.findGalleryBooks.size())
            activity.findGalleryPosition = 0;
        else
            activity.findGalleryPosition = activity.findGalleryPosition + 1;
        activity.findGallery.setSelection(activity.findGalleryPosition);
        // Reposts itself, so cycling continues until it is removed from findGalleryHandler.
        activity.findGalleryHandler.postDelayed(this,
                activity.galleryInterval);
    }
}
