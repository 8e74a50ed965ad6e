/*
 * Describes how long ago a date was by turning it and the current time into yyyyMMddHHmmss numbers
 * and reporting the gap in the largest field that differs.
 */
package com.normenix.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeDateFormatter {
	
	public static String format(Date cDate) {
		// 得到当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date();
		long today = Long.parseLong(sdf.format(curDate));
		long teday = Long.parseLong(sdf.format(cDate));
		try {
			String text = "";
			if (teday == 0)
				text = "";
			else if (teday / 10000000000l < today / 10000000000l)
				text = today / 10000000000l - teday / 10000000000l + "年前";
			else if (teday / 100000000 < today / 100000000)
				text = today / 100000000 - teday / 100000000 + "月前";
			else if (teday / 1000000 < today / 1000000)
				text = today / 1000000 - teday / 1000000 + "天前";
			else if (teday / 10000 < today / 10000)
				text = today / 10000 - teday / 10000 + "小时前";
			else if (teday / 100 < today / 100)
				text = today / 100 - teday / 100 + "分钟前";
			else
				text = 1 + "分钟前";
			return text;
		} catch (Exception ex) {
			return "";
		}
	}
}
