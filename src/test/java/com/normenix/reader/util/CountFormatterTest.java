package com.normenix.reader.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 等级的名称在代码里是空串（不显示原文），所以这里只能核对：每一档都给出名称而不出错，
 * 不是数字的分值抛出NumberFormatException
 */
public class CountFormatterTest {

	@Test
	public void formatReadCount_givesALevelForEveryFansCount() {
		long[] edges = {0, 1, 2, 499, 500, 1999, 2000, 9999, 10000, 99999, 100000, 299999, 300000, 499999, 500000, 9000000};
		for (long count : edges) {
			assertEquals("", CountFormatter.formatReadCount(String.valueOf(count)));
		}
	}

	@Test
	public void formatCountWithUnit_givesALevelForEveryScoreAndId() {
		long[] edges = {0, 99, 100, 999, 1000, 19999, 20000, 1999999, 2000000, 10000000, 10000001};
		for (long count : edges) {
			assertEquals("", CountFormatter.formatCountWithUnit(String.valueOf(count), "0"));
			assertEquals("", CountFormatter.formatCountWithUnit("0", String.valueOf(count)));
		}
	}

	@Test(expected = NumberFormatException.class)
	public void formatReadCount_rejectsNonNumbers() {
		CountFormatter.formatReadCount("12k");
	}

	@Test(expected = NumberFormatException.class)
	public void formatCountWithUnit_rejectsNonNumbers() {
		CountFormatter.formatCountWithUnit("", "0");
	}
}
