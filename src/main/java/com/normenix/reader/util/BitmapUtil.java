/*
 * Two thin wrappers over the platform: one decodes a whole local file at full size, the other
 * opens a URL stream with default connection settings.
 */
package com.normenix.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 功能：图片的读取
 */
public class BitmapUtil {

	/** 解码本地图片文件；文件不存在或不是图片时返回null */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 打开网络图片的输入流，由调用者读完 */
	public static InputStream openStream(String url) throws IOException {
		return new URL(url).openStream();
	}
}
