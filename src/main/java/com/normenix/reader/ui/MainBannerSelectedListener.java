package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normenix.reader.R;

class MainBannerSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    MainBannerSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Moves the filled dot from bottomGalleryCount to the selected position; if either dot view is
        // missing, nothing changes and the index is kept.
        ImageView childAt = (ImageView) activity.bottomGalleryDots.getChildAt(position);
        ImageView childAt2 = (ImageView) activity.bottomGalleryDots.getChildAt(activity.bottomGalleryCount);
        if (childAt != null && childAt2 != null) {
            childAt2.setBackgroundResource(R.drawable.yuandian_empty);
            childAt.setBackgroundResource(R.drawable.yuandian_point);
            activity.bottomGalleryCount = position;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
