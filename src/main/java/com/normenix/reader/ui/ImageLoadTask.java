/*
 * Loads every image URL of ImgDisplay_Act off the main thread, then builds one PhotoView per
 * decoded bitmap and shows them in the activity's pager. Results go into the activity's own
 * bitmaps list, which doInBackground also returns. currentBitmap and currentPhotoView hold the
 * last item handled.
 */
package com.normenix.reader.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.normenix.reader.util.BitmapUtil;

import java.io.InputStream;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

class ImageLoadTask extends AsyncTask<Void, Void, List<Bitmap>> {
    final ImgDisplay_Act activity;
    ImageLoadTask(ImgDisplay_Act activity_img_display_act) {
        this.activity = activity_img_display_act;
    }

    protected List<Bitmap> doInBackground(Void... voids) {
        int i;
        for (i = 0; i < activity.imageUrls.length; i++) {
            try {
                String tmpUrl = activity.imageUrls[i];
                if (tmpUrl.startsWith("file://")) {
                    tmpUrl = tmpUrl.replace("file://", "/");
                    activity.currentBitmap = BitmapUtil.decodeFile(tmpUrl);
                    activity.bitmaps.add(activity.currentBitmap);
                } else if (tmpUrl.startsWith("http://")) {
                    InputStream inputStream = BitmapUtil.openStream(activity.imageUrls[i]);
                    try {
                        activity.currentBitmap = BitmapFactory.decodeStream(inputStream);
                        activity.bitmaps.add(activity.currentBitmap);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activity.bitmaps;
    }

    protected void onPostExecute(List<Bitmap> result) {
        showBitmaps(result);
    }

    protected void showBitmaps(List<Bitmap> bitampList) {
        int i;
        if (bitampList.size() > 0) {
            for (i = 0; i < bitampList.size(); i++) {
                activity.currentPhotoView = new PhotoView(activity, null);
                activity.currentPhotoView.setImageBitmap(bitampList.get(i));
                activity.photoViews.add(activity.currentPhotoView);
            }
        }
        // Pages follow the bitmaps list, so initialPosition counts only the URLs that added an
        // entry.
        activity.viewPager.setAdapter(activity.new ImagePagerAdapter());
        activity.loadingLayout.setVisibility(View.GONE);
        activity.viewPager.setCurrentItem(activity.initialPosition);
    }
}
