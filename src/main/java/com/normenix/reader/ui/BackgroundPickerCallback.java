package com.normenix.reader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.normenix.reader.ui.dialog.IconChangeDialog;

import java.io.File;

/**
 * Source picked for a custom background: 1 takes a photo into user_custom_bg.jpg in the root of
 * external storage (FILE_RESULT, 2), 2 picks one from the album (URI_RESULT, 1). Both results are
 * cropped in onActivityResult.
 */
class BackgroundPickerCallback implements IconChangeDialog.IconSourceCallback {
  final User_Background_Change_Act activity;

  BackgroundPickerCallback(User_Background_Change_Act activity) {
    this.activity=activity;
  }

  @Override
  public void onChoose(int flag) {
    if (flag == 1) {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT,
          Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "user_custom_bg.jpg")));
      this.activity.startActivityForResult(intent, 2);
    } else if (flag == 2) {
      Intent intent = new Intent(Intent.ACTION_PICK, null);
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      this.activity.startActivityForResult(intent, 1);
    }
  }

}
