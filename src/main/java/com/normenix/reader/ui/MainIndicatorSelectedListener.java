package com.normenix.reader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normenix.reader.R;

class MainIndicatorSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    MainIndicatorSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Moves the filled dot from topGalleryCount to the selected position; if either dot view
        // is missing, nothing changes and the index is kept.
        ImageView childAt = (ImageView) activity.topGalleryDots.getChildAt(position);
        ImageView childAt2 = (ImageView) activity.topGalleryDots.getChildAt(activity.topGalleryCount);
        if (childAt != null && childAt2 != null) {
            childAt2.setBackgroundResource(R.drawable.yuandian_empty);
            childAt.setBackgroundResource(R.drawable.yuandian_point);
            activity.topGalleryCount = position;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
