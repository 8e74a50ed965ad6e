package com.normenix.reader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 拍照更换头像监听器
 */
class TakePhotoClickListener implements View.OnClickListener {

    private final MainActivity activity;

    TakePhotoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The camera writes head.jpg in the external storage root, where case 2 of
        // onActivityResult reads it back for cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
        activity.startActivityForResult(intent, 2);
    }
}
