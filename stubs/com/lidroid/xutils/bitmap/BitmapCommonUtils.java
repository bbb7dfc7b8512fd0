/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapCommonUtils, written for this project,
 * with only the members the app calls.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapCommonUtils {
	/**
	 * The screen's width and height in pixels.
	 */
	public static BitmapSize getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new BitmapSize(dm.widthPixels, dm.heightPixels);
	}
}
