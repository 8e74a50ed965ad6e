/*
 * Advances MainActivity's top gallery by one item on each run, then posts itself again after
 * galleryInterval.
 */
package com.normenix.reader.ui;

class MainIndicatorAutoScrollRunnable implements Runnable {

    final MainActivity activity;

    MainIndicatorAutoScrollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topGalleryPosition = activity.topGallery.getSelectedItemPosition();
        // Wraps past the end. For example, with 3 books, position 2 becomes 0, and an empty list
        // also yields 0.
        if ((activity.topGalleryPosition + 1) >= activity.topGalleryBooks.size())
            activity.topGalleryPosition = 0;
        else
            activity.topGalleryPosition = activity.topGalleryPosition + 1;
        activity.topGallery.setSelection(activity.topGalleryPosition);
        // Reposts itself, so cycling continues until it is removed from topGalleryHandler.
        activity.topGalleryHandler.postDelayed(this,
                activity.galleryInterval);
    }
}
