package com.normenix.reader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.normenix.reader.ui.dialog.IconChangeDialog;

import java.io.File;

/**
 * Source picked in the avatar dialog: 1 takes a photo into user_head_icon.jpg in the root of
 * external storage (request code 2), 2 picks one from the album (request code 1). Both results
 * are cropped in onActivityResult.
 */
class UserEditAvatarCallback implements IconChangeDialog.IconSourceCallback {
    final User_Edit_Infor_Act activity;

    UserEditAvatarCallback(final User_Edit_Infor_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(int flag) {
        if (flag == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "user_head_icon.jpg")));
            this.activity.startActivityForResult(intent, 2);
        } else if (flag == 2) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
