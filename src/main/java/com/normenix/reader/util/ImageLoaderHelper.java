package com.normenix.reader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.normenix.reader.R;

/**
 * 图片显示加载帮助类
 *
 */
public class ImageLoaderHelper {

  protected static c_2 displayOptions;
  protected static d_2 imageLoader = d_2.a();

  /**
   * Each call rebuilds displayOptions before returning the shared loader.
   */
  public static d_2 getImageLoader(){

    displayOptions = new c_2.a_2()
      .b(R.drawable.bookshelf_new_icon)
      .c(R.drawable.bookshelf_new_icon)
      .d(R.drawable.bookshelf_new_icon)
      .b(true)
      .d(true)
      .e(true)
      .a(Bitmap.Config.RGB_565)
      .d();
    return imageLoader;
  }

  /**
   * Returns null until getImageLoader has run at least once.
   */
  public static c_2 getDisplayOptions() {
    return displayOptions;
  }
}
