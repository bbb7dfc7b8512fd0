/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface, written for this project: only the
 * members the app calls. There is no push service here, so every call does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}
}
