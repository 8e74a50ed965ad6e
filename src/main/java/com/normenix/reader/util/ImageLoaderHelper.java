/*
 * Supplies the shared ImageLoader singleton together with display options that show one bookshelf
 * drawable while loading, for empty URIs and on failure, cache in memory and on disk, and decode
 * bitmaps as RGB_565.
 */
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

  protected static DisplayImageOptions displayOptions;
  protected static ImageLoader imageLoader = ImageLoader.getInstance();

  public static ImageLoader getImageLoader(){

    // The options are built only here, so getDisplayOptions returns null until getImageLoader has
    // run once; each call rebuilds them.
    displayOptions = new DisplayImageOptions.Builder()
      .showImageOnLoading(R.drawable.bookshelf_new_icon)
      .showImageForEmptyUri(R.drawable.bookshelf_new_icon)
      .showImageOnFail(R.drawable.bookshelf_new_icon)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .considerExifParams(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .build();
    return imageLoader;
  }

  public static DisplayImageOptions getDisplayOptions() {
    return displayOptions;
  }
}
