/*
 * Produces strings of random decimal digits from one Random shared across all calls.
 */
package com.normenix.reader.util;

import java.util.Random;

/**
 * 功能：随机串
 */
public class RandomStringGenerator {

	private static final Random random = new Random();

	/** length位随机数字，每位0到9 */
	public static String randomNumeric(int length) {
		StringBuilder sb = new StringBuilder(length);
		// A length of 0 returns an empty string.
		for (int i = 0; i < length; i++) {
			// nextInt(10) yields 0 to 9, and adding that to '0' gives the matching digit
			// character.
			sb.append((char) ('0' + random.nextInt(10)));
		}
		return sb.toString();
	}
}
