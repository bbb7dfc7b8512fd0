/*
 * Stand-in for AndBase's com.ab.util.AbDateUtil, written for this project: only the members the
 * app calls.
 */
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AbDateUtil {
	/**
	 * Describes a "yyyy-MM-dd HH:mm:ss" date relative to now: "刚刚" under a minute ago, "N分钟前"
	 * under an hour, "N小时前" under a day, else the date in outFormat (also for future dates).
	 * Text that does not parse is returned unchanged.
	 */
	public static String formatDateStr2Desc(String strDate, String outFormat) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(strDate);
		} catch (ParseException e) {
			return strDate;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff >= 0 && diff < 60000L) {
			return "刚刚";
		} else if (diff >= 0 && diff < 3600000L) {
			return diff / 60000L + "分钟前";
		} else if (diff >= 0 && diff < 86400000L) {
			return diff / 3600000L + "小时前";
		}
		return new SimpleDateFormat(outFormat, Locale.getDefault()).format(date);
	}
}
