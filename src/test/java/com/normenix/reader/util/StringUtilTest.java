/*
 * Checks that StringUtil.decodeString strips a U+FEFF mark only at the very start, leaving other
 * strings unchanged.
 */
package com.normenix.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void decodeString_dropsLeadingByteOrderMark() {
		assertEquals("{\"code\":\"0\"}", StringUtil.decodeString("\uFEFF{\"code\":\"0\"}"));
		assertEquals("{\"code\":\"0\"}", StringUtil.decodeString("{\"code\":\"0\"}"));
		// A mark later in the string is kept.
		assertEquals("a\uFEFF", StringUtil.decodeString("a\uFEFF"));
	}
}
