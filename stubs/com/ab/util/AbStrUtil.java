/*
 * Stand-in for AndBase's com.ab.util.AbStrUtil, written for this project: only the members the app
 * calls.
 */
package com.ab.util;

public class AbStrUtil {
	/** True for null or a string that is empty after trimming. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
