/*
 * Turns millisecond timestamps into display text. splitDuration breaks a gap into 30-day months,
 * weeks, days, hours, minutes and seconds. timeAgo and isWithinLastDay subtract the input from the
 * current time, split that gap, and test its parts from largest to smallest. formatDateTime gives
 * a full date and time, and formatMinutesSeconds gives a short minutes-and-seconds label.
 */
package com.normenix.reader.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/***
 * Time Utils
 */
public class TimeAgoUtils {

	/***
	 * 时间戳格式化完整日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long inputTime) {
		Date date = new Date(inputTime);
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		calendar.setTime(date);
		// The formatter's time zone is never set, so the text uses the device's default zone; the
		// GMT+08:00 calendar only passes the same instant through.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String temp = formatter.format(calendar.getTime());
		return temp;
	}

	/***
	 * 时间戳格式化时间发生日期
	 */
	public static String timeAgo(long inputTime) {
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		// Calendar.getTime returns the current instant whatever zone the calendar has, so the
		// difference is plain elapsed milliseconds.
		Date nowTime = calendar.getTime();
		long nowTimeMillis = nowTime.getTime();
		long diffTimes = nowTimeMillis - inputTime;
		Map<String, Long> timeMap = splitDuration(diffTimes);
		long months = timeMap.get("months");
		long weeks = timeMap.get("weeks");
		long days = timeMap.get("days");
		long hours = timeMap.get("hours");
		long minutes = timeMap.get("minutes");
		long seconds = timeMap.get("seconds");

		// A 45-day gap gives months = 1 and returns "1个月之前", and a 10-day gap gives weeks = 1 and
		// returns "1周之前"; a future input makes every part zero or negative, so it reaches "1分钟之内".
		if (months >= 12) {
			return formatDateTime(inputTime);
		}else if (months > 0 && months < 12) {
			return months + "个月之前";
		} else if (weeks >= 4) {
			return "1个月之前";
		} else if (weeks > 0 && weeks < 4) {
			return weeks + "周之前";
		} else if (days >= 7) {
			return "1周之前";
		} else if (days > 0 && days < 7) {
			return days + "天之前";
		} else if (hours >= 24) {
			return "1天之前";
		} else if (hours > 0 && hours < 24) {
			return hours + "小时之前";
		} else if (minutes >= 60) {
			return "1小时之前";
		} else if (minutes > 0 && minutes < 60) {
			return minutes + "分钟之前";
		} else if (seconds >= 60) {
			return "1分钟之前";
		} else if (seconds > 0 && seconds < 60) {
			return "1分钟之内";
		}
		return "1分钟之内";
	}

	/** 是否在一周之内, 返回true代表一周之内,否则相反  */
	public static boolean isWithinLastDay(long inputTime){
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		Date nowTime = calendar.getTime();
		long nowTimeMillis = nowTime.getTime();
		long diffTimes = nowTimeMillis - inputTime;
		
		Map<String, Long> timeMap = splitDuration(diffTimes);
		long months = timeMap.get("months");
		long weeks = timeMap.get("weeks");
		long days = timeMap.get("days");
		long hours = timeMap.get("hours");
		long minutes = timeMap.get("minutes");
		long seconds = timeMap.get("seconds");

		// Returns false once the gap has a month or week part, so it is true only for gaps under
		// seven days or for future times.
		if (months >= 12) {
			return false;
		}else if (months > 0 && months < 12) {
			return false;
		} else if (weeks >= 4) {
			return false;
		} else if (weeks > 0 && weeks < 4) {
			return false;
		} else if (days >= 7) {
			return false;
		} else if (days > 0 && days < 7) {
			return true;
		} else if (hours >= 24) {
			return true;
		} else if (hours > 0 && hours < 24) {
			return true;
		} else if (minutes >= 60) {
			return true;
		} else if (minutes > 0 && minutes < 60) {
			return true;
		} else if (seconds >= 60) {
			return true;
		} else if (seconds > 0 && seconds < 60) {
			return true;
		}
		return true;
	}
	
	/**
	 * 获取两个日期之间的间隔；
	 */
	public static Map<String, Long> splitDuration(long milliseconds) {
		Map<String, Long> timeMap = new LinkedHashMap<String, Long>();
		long oneMinute = 60 * 1000l;
		long oneHour = 60 * oneMinute;
		long oneDay = 24 * oneHour;

		long oneWeek = 7 * oneDay;
		long oneMonth = 30 * oneDay;

		long months = milliseconds / oneMonth;
		long weeks = (milliseconds % oneMonth) / oneWeek;
		long days = ((milliseconds % oneMonth) % oneWeek) / oneDay;
		// Hours, minutes and seconds come straight from the remainder of a day, an hour and a
		// minute; 90061000 ms yields days 1, hours 1, minutes 1 and seconds 1.
		long hours = (milliseconds % oneDay) / oneHour;
		long minutes = (milliseconds % oneHour) / oneMinute;
		long seconds = (milliseconds % oneMinute) / 1000;

		// Callers read these exact keys and unbox them to long, so a renamed key makes their
		// lookup return null and throw.
		timeMap.put("months", months);
		timeMap.put("weeks", weeks);
		timeMap.put("days", days);
		timeMap.put("hours", hours);
		timeMap.put("minutes", minutes);
		timeMap.put("seconds", seconds);
		return timeMap;
	}
	
	/**
	 * 格式化分:秒
	 * 
	 */
	public static String formatMinutesSeconds(long milliseconds){
		long oneMinute = 60 * 1000l;
		long oneSeconds = 1000l;
		
		long minutes = milliseconds / oneMinute;
		long seconds = (milliseconds % oneMinute) / oneSeconds;
		
		// 125000 ms gives "2 ' 5 \" ", while a time under a minute shows only the seconds part.
		if (minutes == 0) {
			return seconds + " \" ";
		}
		return minutes +" ' " + seconds + " \" ";
	}

}
