/*
 * Stand-in for Umeng share's com.umeng.socialize.utils.Log, written for this project: only the
 * members the app calls, passed to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
