package com.normenix.reader.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 从相册选择头像监听器
 */
class PhotoAlbumClickListener implements View.OnClickListener {

    private final MainActivity activity;

    PhotoAlbumClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The picked image's Uri comes back in the result intent, which case 1 of
        // onActivityResult crops.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1);
    }
}
