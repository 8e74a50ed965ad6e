/*
 * Advances MainActivity's bottom gallery by one item each time it runs, then schedules itself
 * again after galleryInterval.
 */
package com.normenix.reader.ui;

class MainBannerAutoScrollRunnable implements Runnable {

    final MainActivity activity;

    MainBannerAutoScrollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomGalleryPosition = activity.bottomGallery.getSelectedItemPosition();
        // Wraps to the first item after the last. For example, with 5 books, position 4 goes to 0,
        // and an empty list also gives 0.
        if ((activity.bottomGalleryPosition + 1) >= activity.bottomGalleryBooks.size())
            activity.bottomGalleryPosition = 0;
        else
            activity.bottomGalleryPosition = activity.bottomGalleryPosition + 1;
        activity.bottomGallery.setSelection(activity.bottomGalleryPosition);
        // Reposts itself, so cycling continues until it is removed from bottomGalleryHandler.
        activity.bottomGalleryHandler.postDelayed(this,
                activity.galleryInterval);
    }
}
