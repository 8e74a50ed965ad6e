/*
 * Strips one leading byte order mark from server text so that JSON parsing starts at the first
 * real character.
 */
package com.normenix.reader.util;

/**
 * 功能：服务器返回文本的处理
 */
public class StringUtil {

	/** 去掉返回内容开头的BOM（\uFEFF），留下可直接解析的JSON文本 */
	public static String decodeString(String result) {
		// Null and empty input come back unchanged, and only the first character is checked.
		if (result != null && result.length() > 0 && result.charAt(0) == '\uFEFF') {
			return result.substring(1);
		}
		return result;
	}
}
