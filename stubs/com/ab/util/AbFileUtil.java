/*
 * Stand-in for AndBase's com.ab.util.AbFileUtil, written for this project: only the members the
 * app calls.
 */
package com.ab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public class AbFileUtil {
	/**
	 * The app's image download folder on external storage, created if missing; null when no
	 * external storage is mounted or the folder cannot be made.
	 */
	public static String getImageDownloadDir(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = context.getExternalFilesDir("images");
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		return dir.getAbsolutePath();
	}

	/** Decodes the file, or null when it is missing or not an image. */
	public static Bitmap getBitmapFromSD(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
