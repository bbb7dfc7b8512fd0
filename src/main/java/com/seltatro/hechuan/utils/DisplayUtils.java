package com.seltatro.hechuan.utils;

import android.content.Context;

/**
 * Converts dp and sp to px for the screen's density.
 */
public class DisplayUtils {

	public static int dip2px(float dpValue, Context context) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(float spValue, Context context) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
