package com.normenix.reader.ui;

class MainSearchAutoScrollRunnable implements Runnable {

    final MainActivity activity;

    MainSearchAutoScrollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gallery3Position = activity.gallery3.getSelectedItemPosition();
        // Wraps to 0 after the last item, e.g. with 4 items position 3 goes to 0.
        if ((activity.gallery3Position + 1) >= activity.gallery3Items.size())
            activity.gallery3Position = 0;
        else
            activity.gallery3Position = activity.gallery3Position + 1;
        activity.gallery3.setSelection(activity.gallery3Position);
        // Reposts itself, so cycling continues until it is removed from gallery3Handler.
        activity.gallery3Handler.postDelayed(this,
                activity.autoScrollDelay);
    }
}
