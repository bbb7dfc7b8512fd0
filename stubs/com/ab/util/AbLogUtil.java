/*
 * Stand-in for AndBase's com.ab.util.AbLogUtil, written for this project: only the members the app
 * calls.
 */
package com.ab.util;

import android.util.Log;

public class AbLogUtil {
	/** Debug log tagged with the simple name of the class. */
	public static void d(Class<?> clazz, String msg) {
		Log.d(clazz.getSimpleName(), msg);
	}
}
