/*
 * Pins CacheKeyUtils.toCacheKey to fixed 32-character hex keys for an empty, an ASCII and a
 * Chinese string.
 */
package com.normenix.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CacheKeyUtilsTest {

	@Test
	public void toCacheKey_isMd5HexOfUtf8() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", CacheKeyUtils.toCacheKey(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CacheKeyUtils.toCacheKey("abc"));
		// A non-ASCII input checks the text is hashed as UTF-8 bytes.
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", CacheKeyUtils.toCacheKey("中文"));
	}
}
