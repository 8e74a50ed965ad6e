/*
 * Turns a source string into a cache name through DigestUtil; a null source throws
 * NullPointerException at getBytes.
 */
package com.normenix.reader.util;

import com.normenix.reader.alipay.DigestUtil;

import java.nio.charset.StandardCharsets;

/**
 * 功能：由请求地址或文件路径得到缓存文件名
 */
public class CacheKeyUtils {

	/** UTF-8字节的MD5，32位小写十六进制：同一来源总是同一个名字，且可直接做文件名 */
	public static String toCacheKey(String source) {
		return DigestUtil.digest(source.getBytes(StandardCharsets.UTF_8));
	}
}
