/*
 * Checks TimeAgoUtils' date formatting, its relative "ago" labels, its split of a duration into
 * units and its minutes-and-seconds text. The default time zone is fixed to GMT+8 for each test
 * and restored afterwards.
 */
package com.normenix.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;
import java.util.TimeZone;

public class TimeAgoUtilsTest {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private TimeZone savedZone;

	@Before
	public void setZone() {
		// Fixing the zone makes the formatted dates independent of the machine running the test.
		savedZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
	}

	@After
	public void restoreZone() {
		// Restores the saved zone so later tests in the same JVM see the original default.
		TimeZone.setDefault(savedZone);
	}

	@Test
	public void formatDateTime_isFullDateInDeviceZone() {
		// Epoch 0 is midnight UTC, which is 08:00 in GMT+8.
		assertEquals("1970-01-01 08:00:00", TimeAgoUtils.formatDateTime(0));
		assertEquals("2015-06-01 12:30:05", TimeAgoUtils.formatDateTime(1433133005000L));
	}

	@Test
	public void timeAgo_namesTheLargestUnit() {
		long now = System.currentTimeMillis();
		// Each case past a whole unit subtracts an extra second, so the elapsed time is just over
		// that unit.
		assertEquals("1分钟之内", TimeAgoUtils.timeAgo(now - 30 * 1000L));
		assertEquals("5分钟之前", TimeAgoUtils.timeAgo(now - 5 * MINUTE - 1000));
		assertEquals("3小时之前", TimeAgoUtils.timeAgo(now - 3 * HOUR - 1000));
		assertEquals("2天之前", TimeAgoUtils.timeAgo(now - 2 * DAY - 1000));
		// 14 days is exactly two weeks, so weeks win over days.
		assertEquals("2周之前", TimeAgoUtils.timeAgo(now - 14 * DAY - 1000));
		// 29天是4周余1天，按一个月算
		assertEquals("1个月之前", TimeAgoUtils.timeAgo(now - 29 * DAY));
		// 65 days holds two 30-day months.
		assertEquals("2个月之前", TimeAgoUtils.timeAgo(now - 65 * DAY));
		// 满12个30天改显示完整日期
		assertTrue(TimeAgoUtils.timeAgo(now - 400 * DAY).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void splitDuration_splitsIntoEachUnit() {
		// 10 days splits into 1 week plus 3 days, with 0 months.
		Map<String, Long> parts = TimeAgoUtils.splitDuration(10 * DAY + 3 * HOUR + 4 * MINUTE + 5000);
		assertEquals(Long.valueOf(0), parts.get("months"));
		assertEquals(Long.valueOf(1), parts.get("weeks"));
		assertEquals(Long.valueOf(3), parts.get("days"));
		assertEquals(Long.valueOf(3), parts.get("hours"));
		assertEquals(Long.valueOf(4), parts.get("minutes"));
		assertEquals(Long.valueOf(5), parts.get("seconds"));
	}

	@Test
	public void formatMinutesSeconds_dropsZeroMinutes() {
		// 65 s is 1 minute 5 seconds; for 5 s the minutes part is left out.
		assertEquals("1 ' 5 \" ", TimeAgoUtils.formatMinutesSeconds(65 * 1000L));
		assertEquals("5 \" ", TimeAgoUtils.formatMinutesSeconds(5 * 1000L));
	}
}
