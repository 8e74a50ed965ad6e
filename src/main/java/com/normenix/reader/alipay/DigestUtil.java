/*
 * Computes MD5 digests as lowercase hex strings, taking two hex characters for each of the 16
 * digest bytes.
 */
package com.normenix.reader.alipay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能：MD5摘要，签名与缓存文件名都用它
 */
public class DigestUtil {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/** 字节的MD5摘要，32位小写十六进制 */
	public static String digest(byte[] data) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
			char[] hex = new char[md5.length * 2];
			for (int i = 0; i < md5.length; i++) {
				// Java bytes are signed, so the mask drops sign bits. For byte -1, -1>>4 is -1,
				// and masking gives 15, so the output is "ff".
				hex[i * 2] = HEX_DIGITS[(md5[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[md5[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			// 每个Java平台都必须提供MD5
			throw new IllegalStateException(e);
		}
	}
}
