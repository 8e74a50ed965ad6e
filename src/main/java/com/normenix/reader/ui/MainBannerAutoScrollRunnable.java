package com.normenix.reader.ui;

class MainBannerAutoScrollRunnable implements Runnable {

    final MainActivity activity;

    MainBannerAutoScrollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gallery2Position = activity.gallery2.getSelectedItemPosition();
        // Wraps to 0 after the last item, e.g. with 5 items position 4 goes to 0.
        if ((activity.gallery2Position + 1) >= activity.gallery2Items.size())
            activity.gallery2Position = 0;
        else
            activity.gallery2Position = activity.gallery2Position + 1;
        activity.gallery2.setSelection(activity.gallery2Position);
        // Reposts itself, so cycling continues until it is removed from gallery2Handler.
        activity.gallery2Handler.postDelayed(this,
                activity.autoScrollDelay);
    }
}
