package com.seltatro.hechuan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

	/** Whether the text is null or holds only blanks. */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * Turns a server time "yyyy-MM-dd HH:mm:ss" into friendly text: 刚刚, N分钟前, N小时前, 昨天,
	 * 前天, N天前 (under ten days), else the date "yyyy-MM-dd". Other text comes back unchanged.
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (ParseException e) {
			return sdate;
		}
		long diff = System.currentTimeMillis() - time.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long days = (today.getTimeInMillis() - time.getTime()) / (24 * 60 * 60 * 1000L) + 1;
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		if (days < 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}
}
