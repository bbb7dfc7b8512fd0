package com.seltatro.hechuan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {
	/** Clicks closer together than this (ms) count as one. */
	private static final long FAST_CLICK_TIME = 500;
	private static long lastClickTime;

	/**
	 * Whether this click came too soon after the previous one (a double tap), so the caller drops
	 * it.
	 */
	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		long last = lastClickTime;
		lastClickTime = now;
		return now - last < FAST_CLICK_TIME;
	}

	/** dp to px. */
	public static int dip2px(Context context, int dpValue) {
		return DisplayUtils.dip2px(dpValue, context);
	}

	/** The screen width in px. */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** The screen height in px. */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
}
