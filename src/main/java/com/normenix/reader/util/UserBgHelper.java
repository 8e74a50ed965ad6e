/*
 * Stores the choice of personal-center background as an int in AppContext settings under one key,
 * and reads 1 when nothing has been saved.
 */
package com.normenix.reader.util;

import com.normenix.reader.AppContext;

/**
 * 功能：个人中心背景用哪一种。0为用户裁剪保存的自定义图片（user_custom_bg），
 * 1为服务器上的背景图（bigpic）
 */
public class UserBgHelper {

	private static final String KEY_BG_TYPE = "user_bg_type";

	/** 还没选过时用服务器上的背景 */
	public static int getBgType() {
		return AppContext.getInt(KEY_BG_TYPE, 1);
	}

	public static void setBgType(int bgType) {
		// The int is stored as given, with no check that it is 0 or 1.
		AppContext.putInt(KEY_BG_TYPE, bgType);
	}
}
