package com.normenix.reader.ui;

class MainIndicatorAutoScrollRunnable implements Runnable {

    final MainActivity activity;

    MainIndicatorAutoScrollRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gallery1Position = activity.gallery1.getSelectedItemPosition();
        // Wraps to 0 after the last item, e.g. with 3 items position 2 goes to 0.
        if ((activity.gallery1Position + 1) >= activity.gallery1Items.size())
            activity.gallery1Position = 0;
        else
            activity.gallery1Position = activity.gallery1Position + 1;
        activity.gallery1.setSelection(activity.gallery1Position);
        // Reposts itself, so cycling continues until it is removed from gallery1Handler.
        activity.gallery1Handler.postDelayed(this,
                activity.autoScrollDelay);
    }
}
